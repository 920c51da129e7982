/*
 * Sends one sidecar request that mutes or unmutes the given streams for a single peer connection.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.ViewedStreamsChangeRequest

/**
 * streamId goes unchanged into streamIDsStr, and the function returns whatever the sidecar call
 * returns.
 */
internal suspend fun KmeNR3StreamingMessagingImpl.sendViewedPeerConnectionStreams(
    toMute: Boolean,
    peerConnectionId: Long,
    msId: String,
    streamId: String
) = sidecarApi.changeViewedPeerConnectionStreams(
    msId = msId,
    streamIDsStr = streamId,
    viewedStreamsChangeRequest = ViewedStreamsChangeRequest(
        toMute = toMute,
        peerConnectionID = peerConnectionId
    )
)
