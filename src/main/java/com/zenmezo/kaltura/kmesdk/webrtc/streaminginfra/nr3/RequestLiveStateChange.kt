/*
 * Starts or stops a user's publishing. Enabling asks the default API to have the user go live in
 * the active room. Disabling stops all of the user's known streams in one sidecar call.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GoLiveRequest

internal suspend fun KmeNR3StreamingMessagingImpl.requestLiveStateChange(
    enable: Boolean,
    requestedUserIdStream: Long
): Boolean? {
    if (enable) {
        val goLiveRequest = GoLiveRequest(
            userId = requestedUserIdStream,
            roomId = internalDataModule.activeRoomId
        )
        return defaultApi.requestUserToStartPublishing(goLiveRequest)
    }

    val streamsForUser = roomStreams?.streams?.filter { it.userId == requestedUserIdStream } ?: return null
    // The first stream's msId is used for the whole batch, and an empty match returns null.
    val msId = (streamsForUser.firstOrNull() ?: return null).msId
    // For example, ids a and b become "a,b".
    val streamsIdsString = streamsForUser.joinToString(separator = ",") { it.id }
    return sidecarApi.stopPublishPeerConnectionStreams(msId, streamsIdsString)
}
