/*
 * Holds the reply to a publish request as Gson reads it from JSON: the sdp string, the streamIds
 * list, msId, msIP and peerConnectionId.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Only groupId is nullable, and it defaults to null when built from Kotlin code.
 */
data class PublishResponse(
    @SerializedName("msId") val msId: String,
    @SerializedName("peerConnectionId") val peerConnectionId: Long,
    @SerializedName("sdp") val sdp: String,
    @SerializedName("streamIds") val streamIds: List<String>,
    @SerializedName("msIP") val msIP: String,
    @SerializedName("groupId") val groupId: String? = null,
)
