package com.zenmezo.kaltura.kmesdk.rest.response.terms

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * terms is the text shown with IKmeRoomStateListener.onRoomTerms; it can't be named message, which
 * KmeResponseData already maps.
 */
data class KmeGetTermsResponse(
    @SerializedName("data")
    override val data: KmeTermsData? = null
) : KmeResponse() {

    data class KmeTermsData(
        @SerializedName("terms")
        val terms: String? = null
    ) : KmeResponseData()
}
