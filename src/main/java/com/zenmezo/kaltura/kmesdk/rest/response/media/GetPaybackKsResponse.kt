package com.zenmezo.kaltura.kmesdk.rest.response.media

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * ks is the playback session the player loads the entry with.
 */
data class GetPaybackKsResponse(
    @SerializedName("data")
    override val data: KmePlaybackKsData? = null
) : KmeResponse() {

    data class KmePlaybackKsData(
        @SerializedName("ks")
        val ks: String? = null
    ) : KmeResponseData()
}
