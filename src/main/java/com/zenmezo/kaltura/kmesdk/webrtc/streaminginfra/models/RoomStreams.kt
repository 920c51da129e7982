/*
 * Snapshot of a room's streams, with a Long version where the event payloads use Double.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class RoomStreams(
    @SerializedName("version") val version: Long,
    @SerializedName("streams") val streams: List<PublisherStream>
)
