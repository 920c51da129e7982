/*
 * Contract for moderator actions on a room's participants and settings: muting microphones and
 * cameras, lowering hands, granting permissions and roles, removing users, and toggling chat or
 * whiteboard annotations. Per-user calls identify the participant by userId. Only the two
 * room-setting calls report results, and they do so through optional callbacks.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeChangeRoomSettingsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeDefaultSettings
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

interface IKmeModeratorModule : IKmeModule {

    fun muteAllMicros(isMute: Boolean)

    fun muteAllCameras(isMute: Boolean)

    /**
     * Takes a device state rather than the Boolean that the room-wide mute calls use.
     */
    fun muteMicro(userId: Long, state: KmeMediaDeviceState)

    fun muteCamera(userId: Long, state: KmeMediaDeviceState)

    fun putHandDown(userId: Long)

    fun putAllHandsDown()

    fun setUserPermission(
        userId: Long,
        settingModuleName: KmeSettingsV2,
        configKey: KmeDefaultSettings,
        permissionValue: KmePermissionValue
    )

    fun setLive(userId: Long, enable: Boolean)

    fun removeParticipant(userId: Long)

    fun setModerator(userId: Long, isModerator: Boolean)

    fun setPresenter(userId: Long?)

    /**
     * Both callbacks default to null, so callers may pass neither and ignore the outcome.
     */
    fun enableRoomChat(
        enable: Boolean,
        success: ((response: KmeChangeRoomSettingsResponse) -> Unit)? = null,
        error: ((exception: KmeApiException) -> Unit)? = null
    )

    fun enableWhiteboardAnnotations(
        enable: Boolean,
        success: ((response: KmeChangeRoomSettingsResponse) -> Unit)? = null,
        error: ((exception: KmeApiException) -> Unit)? = null
    )
}
