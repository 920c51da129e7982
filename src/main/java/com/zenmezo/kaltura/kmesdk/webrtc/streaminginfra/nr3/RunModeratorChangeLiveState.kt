/*
 * Runs the moderator's go-live or stop-publishing request through safeApiCall and discards both
 * its result and any error.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

internal suspend fun KmeNR3StreamingMessagingImpl.runModeratorChangeLiveState(
    enable: Boolean,
    requestedUserIdStream: Long
) {
    safeApiCall(
        call = { requestLiveStateChange(enable, requestedUserIdStream) },
        success = {},
        error = {}
    )
}
