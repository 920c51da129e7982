package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Data class representing Publish request event.
 */
data class PublishRequest(
    /** Estimated viewers count **/
    @SerializedName("estimatedViewersCount")
    val estimatedViewersCount: Int,

    /** Session Description **/
    @SerializedName("sdp")
    val sdp: String,

    /** List of streams to be published with current session **/
    @SerializedName("streams")
    val streams: List<PublishRequestStream>,

    @SerializedName("groupId")
    val groupId: String? = null
)
