/*
 * Switches one of a user's NR3 streams to a stopped state through the sidecar API. The target
 * state is picked from the room's mute mode and then converted to its NR3 value before it is sent.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.util.extensions.hardDisabled
import com.zenmezo.kaltura.kmesdk.util.extensions.nr2MediaStateToNr3
import com.zenmezo.kaltura.kmesdk.util.extensions.nr2MediaTypeToNr3
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.MediaStateChangeRequest
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

internal suspend fun KmeNR3StreamingMessagingImpl.changeMediaStateForUser(
    device: KmeMediaStateType,
    state: KmeMediaDeviceState,
    requestedUserIdStream: Long
): Any? {
    val msType = device.nr2MediaTypeToNr3()
    // If any link in this settings chain is null, muteMode is null and the else branch yields
    // UNLIVE.
    val muteMode = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode
    // In hard mute mode a hard-disabled device is reported as DISABLED_LIVE instead of UNLIVE
    val mediaState =
        if (muteMode == KmePermissionValue.HARD) {
            if (!state.hardDisabled()) KmeMediaDeviceState.UNLIVE else KmeMediaDeviceState.DISABLED_LIVE
        } else {
            KmeMediaDeviceState.UNLIVE
        }

    // Only the first stream that matches both the user and the converted media type is changed. If
    // roomStreams is null or nothing matches, no request is sent.
    roomStreams?.streams
        ?.find { it.userId == requestedUserIdStream && it.mediaType == msType }
        ?.let {
            val request = MediaStateChangeRequest(mediaState.nr2MediaStateToNr3().value)
            // This return leaves changeMediaStateForUser itself, not just the let block, and hands
            // back the sidecar result as is.
            return sidecarApi.changeMediaState(it.msId, it.id, request)
        }
    // Reached when no stream was found, so null means that no request was made.
    return null
}
