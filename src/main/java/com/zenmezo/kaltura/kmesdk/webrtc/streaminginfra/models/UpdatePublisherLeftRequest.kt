/*
 * Gson request body holding a required list of stream ID strings.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class UpdatePublisherLeftRequest (

    @SerializedName("streamIDs")
    val streamIDs: kotlin.collections.List<String>
)
