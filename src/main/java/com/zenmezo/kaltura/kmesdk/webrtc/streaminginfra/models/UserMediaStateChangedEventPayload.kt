/*
 * Maps the JSON payload of a user media-state change: which user, which kind of media state, the
 * new state value and a version, with stream IDs optional.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class UserMediaStateChangedEventPayload(

		@field:SerializedName("user_id")
		val userId: Double,

		@field:SerializedName("media_state_type")
		val mediaStateType: MediaStateTypes,

		@field:SerializedName("state_value")
		val stateValue: UserMediaStateChangedEventPayloadStateValue,

		@field:SerializedName("version")
		val version: Double,

		@field:SerializedName("streamIds")
		val streamIds: List<String>? = null
)
