package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

/**
 * The response is stored before the callback runs. Camera and microphone ids are always passed as
 * 0 for screen sharing.
 */
internal suspend fun KmeNR3StreamingMessagingImpl.shareScreenCoroutine(
    sdp: String,
    success: ((
        sdpId: Long,
        msId: String,
        sdp: String,
        ip: String,
        generatedCameraId: Long,
        generatedMicrophoneId: Long
    ) -> Unit)?,
    error: ((KmeApiException) -> Unit)?
) = safeApiCall(
    call = { shareScreenRequest(sdp) },
    success = {
        screenShareResponse = it
        success?.invoke(
            it.peerConnectionId,
            it.msId,
            it.sdp,
            it.msIP,
            0L,
            0L
        )
    },
    error = {
        error?.invoke(it)
    }
)
