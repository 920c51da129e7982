/*
 * Event payload that lists one user's streams in a room as full PublisherStream objects, with a
 * version number.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class PublisherStreamEventPayloadPublisherStream(
    @SerializedName("user_id") val userId: Double,
    @SerializedName("room_id") val roomId: String,
    @SerializedName("streams") val streams: List<PublisherStream>,
    @SerializedName("version") val version: Double
)
