/*
 * Builds the publish request for the local camera and microphone and sends it with
 * defaultApi.publish. It returns the server's PublishResponse, which publishAction stores and
 * passes on.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.util.extensions.createPublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.LocalControllerPublishRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishRequestStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamMediaType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

internal suspend fun KmeNR3StreamingMessagingImpl.publishRequest(
    micState: KmeMediaDeviceState?,
    camState: KmeMediaDeviceState?,
    estimatedViewersCount: Int?,
    sdp: String
): PublishResponse {
    // Audio is always added before video, so the list holds exactly two streams even when a state
    // is null. createPublisherStream decides how each state is written.
    val streams = mutableListOf<PublishRequestStream>()
    streams.add(createPublisherStream(StreamMediaType.Audio, micState))
    streams.add(createPublisherStream(StreamMediaType.Video, camState))

    val request = LocalControllerPublishRequest(
        estimatedViewersCount = estimatedViewersCount,
        sdp = sdp,
        streams = streams
    )
    return defaultApi.publish(request)
}
