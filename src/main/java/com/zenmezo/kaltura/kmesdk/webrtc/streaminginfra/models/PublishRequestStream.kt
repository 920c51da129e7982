package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Stream requested to be published.
 */
data class PublishRequestStream(
    @SerializedName("description")
    val description: String,

    @SerializedName("mediaState")
    val mediaState: MediaDeviceState,

    @SerializedName("mediaType")
    val mediaType: StreamMediaType,

    @SerializedName("inputType")
    val inputType: StreamInputType,

    @SerializedName("inputIndex")
    val inputIndex: Int,

    @SerializedName("mid")
    val mid: StreamMediaType
)
