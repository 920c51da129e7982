/*
 * Asks, via changeMediaStateForUser, that one device of the user given by requestedUserIdStream be
 * set to the given state.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType

internal suspend fun KmeNR3StreamingMessagingImpl.moderatorChangeMediaStateAction(
    device: KmeMediaStateType,
    state: KmeMediaDeviceState,
    requestedUserIdStream: Long
) {
    // Both handlers are empty, so the result is dropped here.
    safeApiCall(
        call = { changeMediaStateForUser(device, state, requestedUserIdStream) },
        success = { },
        error = {}
    )
}
