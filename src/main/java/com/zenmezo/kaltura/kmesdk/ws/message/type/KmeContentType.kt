package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

/**
 * Active content (room server) and stage content (KALTURA_*) types. Parcels carry the constant
 * name (valueOf), JSON carries the serialized name.
 */
enum class KmeContentType {
    @SerializedName("slides")
    SLIDES,
    @SerializedName("video")
    VIDEO,
    @SerializedName("audio")
    AUDIO,
    @SerializedName("image")
    IMAGE,
    @SerializedName("document")
    DOCUMENT,
    @SerializedName("desktop_share")
    DESKTOP_SHARE,
    @SerializedName("presenter_view")
    PRESENTER_VIEW,
    @SerializedName("miro_board")
    MIRO_BOARD,
    @SerializedName("kaltura_image")
    KALTURA_IMAGE,
    @SerializedName("kaltura_video")
    KALTURA_VIDEO,
    @SerializedName("kaltura_interlude")
    KALTURA_INTERLUDE,
    @SerializedName("kaltura_screen_sharing")
    KALTURA_SCREEN_SHARING,
    @SerializedName("kaltura_miro_board")
    KALTURA_MIRO_BOARD,
    @SerializedName("kaltura_whiteboard")
    KALTURA_WHITEBOARD
}
