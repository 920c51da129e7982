package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

/**
 * The wire value equals the constant name: KmeNewInfraChangeMediaStateAdapter writes
 * `state.toString()` back into the JSON before Gson reads it, and the user stats beacon compares
 * [mediaDeviceState] with "LIVE", "UNLIVE", ...
 */
enum class KmeMediaDeviceState(val mediaDeviceState: String) {
    @SerializedName("LIVE")
    LIVE("LIVE"),
    @SerializedName("LIVE_INIT")
    LIVE_INIT("LIVE_INIT"),
    @SerializedName("LIVE_SUCCESS")
    LIVE_SUCCESS("LIVE_SUCCESS"),
    @SerializedName("LIVE_ERROR")
    LIVE_ERROR("LIVE_ERROR"),
    @SerializedName("UNLIVE")
    UNLIVE("UNLIVE"),
    @SerializedName("DISABLED")
    DISABLED("DISABLED"),
    @SerializedName("DISABLED_LIVE")
    DISABLED_LIVE("DISABLED_LIVE"),
    @SerializedName("DISABLED_UNLIVE")
    DISABLED_UNLIVE("DISABLED_UNLIVE"),
    @SerializedName("DISABLED_NO_PERMISSIONS")
    DISABLED_NO_PERMISSIONS("DISABLED_NO_PERMISSIONS"),
    @SerializedName("MUTED_LIVE")
    MUTED_LIVE("MUTED_LIVE"),
    @SerializedName("MUTED_UNLIVE")
    MUTED_UNLIVE("MUTED_UNLIVE")
}
