package com.zenmezo.kaltura.kmesdk.rest.response.room.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePresenterQuality
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion

/**
 * Room settings: general switches plus one KmeRoomModule per module. The keys are the
 * KmePermissionModule names in lower case, as the settings requests send them. The module
 * objects and the general switches are updated in place when settings events arrive.
 */
data class KmeSettingsV2(
    @Expose
    @SerializedName("general")
    val general: General? = null,

    @Expose
    @SerializedName("kme_room_module")
    val kmeRoomModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("chat_module")
    val chatModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("whiteboard_module")
    val whiteboardModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("screen_share_module")
    val screenShareModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("playlist_module")
    val playlistModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("breakout_module")
    val breakoutModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("participants_module")
    val participantsModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("notes_module")
    val notesModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("recording_module")
    val recordingModule: KmeRoomModule? = null,

    @Expose
    @SerializedName("mobile_app_module")
    val mobileAppModule: KmeRoomModule? = null
) {

    /**
     * presenterQuality arrives as a string holding JSON (see KmeRoomPresenterTypeAdapter).
     */
    data class General(
        @Expose
        @SerializedName("mute_mode")
        var muteMode: KmePermissionValue? = null,

        @Expose
        @SerializedName("mute_all_mics")
        var muteAllMics: KmePermissionValue? = null,

        @Expose
        @SerializedName("mute_all_cams")
        var muteAllCams: KmePermissionValue? = null,

        @Expose
        @SerializedName("class_mode")
        var classMode: KmePermissionValue? = null,

        @Expose
        @SerializedName("mute_on_play")
        var muteOnPlay: KmePermissionValue? = null,

        @Expose
        @SerializedName("rtc_v")
        var rtcVersion: KmeRtcVersion? = null,

        @Expose
        @SerializedName("presenter_quality")
        var presenterQuality: KmePresenterQuality? = null,

        @Expose
        @SerializedName("enable_mobile_video")
        var enableMobileVideo: String? = null
    )
}
