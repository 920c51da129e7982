package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeDefaultSettings

/**
 * The "mobile_app_module" entry of a room's settings, which the app keeps as its branding.
 */
data class KmeRoomBrand(
    @SerializedName("default_settings")
    val defaultSettings: KmeDefaultSettings? = null
)
