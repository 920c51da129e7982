/*
 * Gson request body pairing an SDP answer string with an optional peer connection ID that is null
 * by default.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class SetViewerAnswerRequest(

    @SerializedName("peerConnectionId")
    val peerConnectionId: Long ? = null,

    @SerializedName("sdp")
    val sdp: String

)
