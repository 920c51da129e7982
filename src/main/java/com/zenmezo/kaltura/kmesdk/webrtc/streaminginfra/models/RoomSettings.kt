/*
 * Room-wide limits on publishers and viewers, both overall and per group, plus an
 * availablePublishers count, all typed Double.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class RoomSettings(
    @SerializedName("maxPublishersPerGroup") val maxPublishersPerGroup: Double,
    @SerializedName("maxViewersPerGroup") val maxViewersPerGroup: Double,
    @SerializedName("maxPublishers") val maxPublishers: Double,
    @SerializedName("maxViewers") val maxViewers: Double,
    @SerializedName("availablePublishers") val availablePublishers: Double
)
