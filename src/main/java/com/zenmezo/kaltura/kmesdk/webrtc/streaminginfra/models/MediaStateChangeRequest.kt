package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/** MediaStateChange request **/
data class MediaStateChangeRequest(
    @SerializedName("mediaState")
    val mediaState: Int
)
