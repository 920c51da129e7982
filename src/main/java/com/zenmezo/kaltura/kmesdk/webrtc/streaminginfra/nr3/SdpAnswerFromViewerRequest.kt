/*
 * Wraps a viewer's SDP answer in a SetViewerAnswerRequest and sends it to sidecarApi under msId.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.BaseResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.SetViewerAnswerRequest

internal suspend fun KmeNR3StreamingMessagingImpl.sdpAnswerFromViewerRequest(
    peerConnectionId: String?,
    sdp: String,
    msId: String
): BaseResponse {
    // A null or non-numeric id such as "abc" becomes null rather than failing, while "42" becomes
    // 42.
    val request = SetViewerAnswerRequest(
        peerConnectionId = peerConnectionId?.toLongOrNull(),
        sdp = sdp
    )
    return sidecarApi.sdpAnswerFromViewer(msId, request)
}
