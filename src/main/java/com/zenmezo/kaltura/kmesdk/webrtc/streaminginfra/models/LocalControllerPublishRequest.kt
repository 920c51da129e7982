/*
 * Holds the body of a publish request in a form Gson can map by the listed JSON keys; every field
 * is optional and defaults to null.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class LocalControllerPublishRequest(
    @SerializedName("estimatedViewersCount")
    val estimatedViewersCount: Int? = null,
    @SerializedName("sdp")
    val sdp: String? = null,
    @SerializedName("streams")
    val streams: List<PublishRequestStream>? = null,
    @SerializedName("roomSettings")
    val roomSettings: RoomSettings? = null,
    @SerializedName("groupId")
    val groupId: String? = null
)
