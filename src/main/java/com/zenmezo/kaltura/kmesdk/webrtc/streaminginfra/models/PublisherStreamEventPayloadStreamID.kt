/*
 * Same payload shape as the PublisherStream event variant, except that streams holds only string
 * ids.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class PublisherStreamEventPayloadStreamID(
    @SerializedName("user_id") val userId: Double,
    @SerializedName("room_id") val roomId: String,
    @SerializedName("streams") val streams: List<String>,
    @SerializedName("version") val version: Double
)
