package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Maps a media id (mid) to a stream id.
 */
data class MidToStreamIdMap(
    @SerializedName("streamId")
    val streamId: String,

    @SerializedName("mid")
    val mid: Double
)
