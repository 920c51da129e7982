package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

/**
 * Settings requests send the lower-cased constant name, the same text as the serialized name.
 */
enum class KmePermissionValue {
    @SerializedName("on")
    ON,
    @SerializedName("off")
    OFF,
    @SerializedName("hard")
    HARD,
    @SerializedName("standard")
    STANDARD,
    @SerializedName("webinar")
    WEBINAR
}
