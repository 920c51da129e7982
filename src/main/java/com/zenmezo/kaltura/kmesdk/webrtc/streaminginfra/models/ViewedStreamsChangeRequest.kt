/*
 * Request carrying a toMute flag for viewed streams on the peer connection identified by
 * peerConnectionID.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class ViewedStreamsChangeRequest(
    @SerializedName("toMute")
    val toMute: Boolean,
    @SerializedName("peerConnectionID")
    val peerConnectionID: Long
)
