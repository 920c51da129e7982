package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

/**
 * Settings requests send the lower-cased constant name, the same text as the serialized name and
 * as the module keys of KmeSettingsV2.
 */
enum class KmePermissionModule {
    @SerializedName("general")
    GENERAL,
    @SerializedName("kme_room_module")
    KME_ROOM_MODULE,
    @SerializedName("chat_module")
    CHAT_MODULE,
    @SerializedName("whiteboard_module")
    WHITEBOARD_MODULE,
    @SerializedName("screen_share_module")
    SCREEN_SHARE_MODULE,
    @SerializedName("playlist_module")
    PLAYLIST_MODULE,
    @SerializedName("breakout_module")
    BREAKOUT_MODULE,
    @SerializedName("participants_module")
    PARTICIPANTS_MODULE,
    @SerializedName("notes_module")
    NOTES_MODULE,
    @SerializedName("recording_module")
    RECORDING_MODULE
}
