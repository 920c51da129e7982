/*
 * Publishes a screen-share stream through the same defaultApi.publish call used for camera and
 * microphone, and returns the server's PublishResponse.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.util.extensions.createScreenShareStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.LocalControllerPublishRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishResponse

internal suspend fun KmeNR3StreamingMessagingImpl.shareScreenRequest(sdp: String): PublishResponse {
    // Only one stream, the screen share, is sent, and the viewer estimate is fixed at 1.
    val request = LocalControllerPublishRequest(
        estimatedViewersCount = 1,
        sdp = sdp,
        streams = mutableListOf(createScreenShareStream())
    )
    return defaultApi.publish(request)
}
