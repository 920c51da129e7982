package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishResponse
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

/**
 * Stores the response in publishResponse before notifying the caller. The peer connection id is
 * turned into a string, and video width and height are always passed as 0. A null callback is
 * skipped.
 */
internal suspend fun KmeNR3StreamingMessagingImpl.publishAction(
    micState: KmeMediaDeviceState?,
    camState: KmeMediaDeviceState?,
    estimatedViewersCount: Int?,
    sdp: String,
    success: ((peerConnectionId: String, msId: String, sdpAnswer: String, msIP: String, videoWidth: Long, videoHeight: Long) -> Unit)?,
    error: ((KmeApiException) -> Unit)?
) = safeApiCall(
    call = {
        publishRequest(
            micState = micState,
            camState = camState,
            estimatedViewersCount = estimatedViewersCount,
            sdp = sdp
        )
    },
    success = { response: PublishResponse ->
        publishResponse = response
        success?.invoke(
            response.peerConnectionId.toString(),
            response.msId,
            response.sdp,
            response.msIP,
            0L,
            0L
        )
    },
    error = { error?.invoke(it) }
)
