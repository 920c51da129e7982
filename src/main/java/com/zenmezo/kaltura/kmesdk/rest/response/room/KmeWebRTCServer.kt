package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * The live server of a room: where its WebSocket and TURN servers are, and the room itself.
 * serverTime is the server clock in seconds and currentTime in milliseconds; serverResponseTime is
 * the local time in milliseconds when this answer arrived, set by the client, not read from JSON.
 */
data class KmeWebRTCServer(
    @SerializedName("room_info")
    val roomInfo: KmeBaseRoom? = null,
    @SerializedName("wss_url")
    val wssUrl: String? = null,
    @SerializedName("turn_url")
    val turnUrl: String? = null,
    @SerializedName("thp")
    val thp: String? = null,
    @SerializedName("server_time")
    val serverTime: Long? = null,
    @SerializedName("current_time")
    val currentTime: Long? = null,
    @SerializedName("entry_id")
    val entryId: String? = null,
    @SerializedName("feature_flags")
    val featureFlags: KmeFeatureFlags? = null
) : KmeResponseData() {

    @Transient
    var serverResponseTime: Long? = null

    data class KmeFeatureFlags(
        @SerializedName("simulcast")
        val simulcast: Boolean? = null
    )
}
