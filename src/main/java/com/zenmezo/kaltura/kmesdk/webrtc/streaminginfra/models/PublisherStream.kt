/*
 * Describes one published stream in a room as Gson reads it from JSON, with each property bound to
 * the key named in its SerializedName annotation.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * inputIndex, createdAt, regionId and clusterID are typed Double while userId is Long, so whole
 * numbers read into the Double fields come back with a fractional type.
 */
data class PublisherStream(
    @SerializedName("id") val id: String,
    @SerializedName("inputIndex") val inputIndex: Double,
    @SerializedName("inputType") val inputType: StreamInputType,
    @SerializedName("mediaType") val mediaType: StreamMediaType,
    @SerializedName("userId") val userId: Long,
    @SerializedName("groupId") val groupId: String,
    @SerializedName("msId") val msId: String,
    @SerializedName("roomId") val roomId: String,
    @SerializedName("createdAt") val createdAt: Double,
    @SerializedName("regionId") val regionId: Double,
    @SerializedName("mediaState") val mediaState: MediaDeviceState,
    @SerializedName("clusterID") val clusterID: Double
)
