/*
 * Sends a viewer's SDP answer for media server msId through sdpAnswerFromViewerRequest. It then
 * forwards the BaseResponse or the KmeApiException to the matching callback, and a null callback
 * is skipped.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.BaseResponse

internal suspend fun KmeNR3StreamingMessagingImpl.sdpAnswerFromViewerAction(
    peerConnectionId: String?,
    sdp: String,
    msId: String,
    success: ((BaseResponse) -> Unit)?,
    error: ((KmeApiException) -> Unit)?
) = safeApiCall(
    call = { sdpAnswerFromViewerRequest(peerConnectionId, sdp, msId) },
    success = { success?.invoke(it) },
    error = { error?.invoke(it) }
)
