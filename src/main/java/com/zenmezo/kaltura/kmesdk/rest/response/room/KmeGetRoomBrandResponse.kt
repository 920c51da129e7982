package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * settingsV2 is kept as JSON text: the app stores its "mobile_app_module" entry as the brand and
 * reads it back as a KmeRoomBrand.
 */
data class KmeGetRoomBrandResponse(
    @SerializedName("data")
    override val data: KmeRoomBrandData? = null
) : KmeResponse() {

    data class KmeRoomBrandData(
        @SerializedName("settings_v2")
        val settingsV2: String? = null
    ) : KmeResponseData()
}
