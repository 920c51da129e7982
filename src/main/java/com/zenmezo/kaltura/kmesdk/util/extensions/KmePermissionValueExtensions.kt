/*
 * Turns mute permission values into device states and reads the room's general mute settings from
 * the KME instance. Each room check follows a nullable chain through
 * roomController.webRTCServer.roomInfo.settingsV2.general, so a missing link yields null and the
 * check returns false.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

inline fun KmePermissionValue?.toDeviceStateOnMute(
    prev: KmeMediaDeviceState
): KmeMediaDeviceState {
    // ON always forces UNLIVE. Any other value, including a null receiver, keeps prev when it is
    // LIVE_INIT, LIVE_SUCCESS or LIVE and otherwise gives DISABLED_LIVE; for example, prev UNLIVE
    // with OFF gives DISABLED_LIVE.
    return if (this == KmePermissionValue.ON) {
        KmeMediaDeviceState.UNLIVE
    } else {
        if (prev.enabled()) prev else KmeMediaDeviceState.DISABLED_LIVE
    }
}

inline fun KME.isHardMuteAllMics(): Boolean {
    val muteMode = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode
    val muteAllMics = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteAllMics
    // Both settings must hold: HARD mode with muteAllMics OFF, or STANDARD mode with muteAllMics
    // ON, returns false.
    return muteMode == KmePermissionValue.HARD && muteAllMics == KmePermissionValue.ON
}

inline fun KME.isHardMuteAllCams(): Boolean {
    val muteMode = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode
    val muteAllCams = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteAllCams
    return muteMode == KmePermissionValue.HARD && muteAllCams == KmePermissionValue.ON
}

inline fun KME.isStandardMuteMode(): Boolean {
    val muteMode = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode
    return muteMode == KmePermissionValue.STANDARD
}

inline fun KME.isHardMuteMode(): Boolean {
    val muteMode = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode
    return muteMode == KmePermissionValue.HARD
}
