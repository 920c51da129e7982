package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Response carrying the client's "msId"
 */
data class BaseResponse (
        @SerializedName("msId") val msId: String? = null
)
