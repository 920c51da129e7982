package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeModuleVisibilityValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionKey
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeStageTypePermissionValue

/**
 * [KmeRoomSettingsModuleMessage] class for room settings socket messages with [RoomSettingsPayload]
 */
class KmeRoomSettingsModuleMessage<out T : KmeRoomSettingsModuleMessage.RoomSettingsPayload> : KmeMessage<T>() {

    /**
     * Base room settings payload
     */
    open class RoomSettingsPayload : KmeMessage.Payload()

    /**
     * ROOM_PRESENTER_SET payload
     */
    data class PresenterPayloadSet(
        @SerializedName("presenter_id")
        val presenterId: Long? = null
    ) : RoomSettingsPayload()

    /**
     * ROOM_DEFAULT_SETTINGS_CHANGED payload. Callers read moduleName from this type first and then
     * read the same payload as the module's subclass below, so every module payload extends it.
     * The keys follow the setRoomSetting request.
     */
    open class RoomDefaultSettingsChangedPayload : RoomSettingsPayload() {
        @SerializedName("module")
        var moduleName: KmePermissionModule? = null
            private set
        @SerializedName("key")
        var permissionsKey: KmePermissionKey? = null
            private set
    }

    /**
     * KME room module default setting changed
     */
    class RoomModuleSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmeStageTypePermissionValue? = null
            private set
    }

    /**
     * Chat module default setting changed
     */
    class RoomChatSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmePermissionValue? = null
            private set
    }

    /**
     * Whiteboard module default setting changed
     */
    class RoomWhiteBoardSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmePermissionValue? = null
            private set
    }

    /**
     * Screen share module default setting changed
     */
    class RoomScreenShareSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmePermissionValue? = null
            private set
    }

    /**
     * Playlist module default setting changed
     */
    class RoomPlaylistSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmePermissionValue? = null
            private set
    }

    /**
     * Breakout module default setting changed
     */
    class RoomBreakoutSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmePermissionValue? = null
            private set
    }

    /**
     * Participants module default setting changed
     */
    class RoomParticipantSettingsChangedPayload : RoomDefaultSettingsChangedPayload() {
        @SerializedName("value")
        var permissionsValue: KmeModuleVisibilityValue? = null
            private set
    }

    /**
     * ROOM_SETTINGS_CHANGED payload: a general room setting changed
     */
    data class RoomSettingsChangedPayload(
        @SerializedName("changed_room_setting")
        val changedRoomSetting: KmePermissionKey? = null,
        @SerializedName("room_setting_value")
        val roomSettingValue: KmePermissionValue? = null
    ) : RoomSettingsPayload()

    /**
     * SET_PRESENTER request; a null presenterId removes the presenter
     */
    data class SetPresenterRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("presenter_id")
        val presenterId: Long? = null
    ) : RoomSettingsPayload()
}
