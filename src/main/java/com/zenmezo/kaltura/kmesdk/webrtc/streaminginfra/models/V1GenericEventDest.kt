/*
 * Targets an event at listed user IDs and groups; either list may be null.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class V1GenericEventDest(

		@field:SerializedName("userIds")
		val userIds: List<String>? = null,

		@field:SerializedName("groups")
		val groups: List<String>? = null
)
