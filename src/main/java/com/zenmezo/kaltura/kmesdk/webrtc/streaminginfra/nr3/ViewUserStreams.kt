/*
 * Asks for an offer to view one user's streams and passes the offer's parts to the caller through
 * callbacks. The suspend function runs viewUserOfferCoroutine through safeApiCall, which receives
 * the call, a handler for its result and a handler for a KmeApiException.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType

/**
 * Being suspend, it must be called from a coroutine or from another suspend function.
 */
internal suspend fun viewUserStreams(
    streams: List<PublisherStream>,
    impl: KmeNR3StreamingMessagingImpl,
    userIdToView: String,
    inputType: StreamInputType,
    success: ((senderId: String,
               peerConnectionId: String,
               streamId: String,
               sdp: String,
               msIp: String,
               based: Long,
               basec: Long) -> Unit)?,
    error: ((senderId: String, exception: KmeApiException) -> Unit)?
) {
    // Either callback may be null, and the outcome it would receive is then dropped.
    safeApiCall(
        { impl.viewUserOfferCoroutine(streams, userIdToView, inputType) },
        { result ->
            result?.also {
                // Only a non-null result reaches success; a null one calls neither callback. The
                // result's msId fills streamId, and both base values are always 0.
                success?.invoke(userIdToView,
                    it.peerConnectionId.toString(),
                    it.msId,
                    it.sdp,
                    it.msIP,
                    0L,
                    0L)
            }
        },
        {
            // The error callback gets userIdToView as senderId, so the caller can tell which
            // user's view request failed.
            error?.invoke(userIdToView, it)
        })
}
