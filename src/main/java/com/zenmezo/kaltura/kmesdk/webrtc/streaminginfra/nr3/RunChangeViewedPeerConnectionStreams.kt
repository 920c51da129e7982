/*
 * Wraps the viewed-streams change in safeApiCall, so its outcome reaches optional callbacks
 * instead of being returned to the caller.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

internal suspend fun KmeNR3StreamingMessagingImpl.runChangeViewedPeerConnectionStreams(
    toMute: Boolean,
    peerConnectionId: Long,
    msId: String,
    streamId: String,
    success: (() -> Unit)?,
    error: ((KmeApiException) -> Unit)?
) {
    // Either callback may be null, and then that outcome is ignored. success gets no payload, so
    // the call's result is dropped.
    safeApiCall(
        call = {
            sendViewedPeerConnectionStreams(
                toMute,
                peerConnectionId,
                msId,
                streamId
            )
        },
        success = { success?.invoke() },
        error = { error?.invoke(it) }
    )
}
