/*
 * Gson request body naming, as a Double, the peer connection to stop.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class StopViewStreamRequest (

    @SerializedName("peerConnectionID")
    val peerConnectionID: Double
)
