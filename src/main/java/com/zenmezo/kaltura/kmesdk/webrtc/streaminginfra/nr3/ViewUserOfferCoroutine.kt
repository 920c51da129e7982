/*
 * Finds a user's media stream id in the room's stream list, after merging in any streams passed to
 * it, and then asks the sidecar API for a viewer offer for that stream.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GetViewUserOfferRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GetViewerOfferResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType

internal suspend fun KmeNR3StreamingMessagingImpl.viewUserOfferCoroutine(
    streams: List<PublisherStream>?,
    userIdToView: String,
    inputType: StreamInputType
): GetViewerOfferResponse? {
    // The streams are added only if the stored list is mutable at runtime; otherwise the cast
    // yields null and they are dropped.
    if (!streams.isNullOrEmpty()) {
        (roomStreams?.streams as? MutableList)?.addAll(streams)
    }

    // Each "_desk" is removed, so "42_desk" and "42" both resolve to user 42; toLong throws if
    // what remains is not numeric.
    val streamUserId = userIdToView.replace("_desk", "")
    // The function gives null when no room streams are loaded or when no stream belongs to that
    // user.
    val streamMsid = roomStreams?.streams?.find {
        it.userId == streamUserId.toLong()
    }?.msId ?: return null

    return sidecarApi.viewUser(
        streamMsid,
        GetViewUserOfferRequest(
            streamUserId.toLong(),
            inputType.value
        )
    )
}
