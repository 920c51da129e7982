package com.zenmezo.kaltura.kmesdk.rest.response.apps.miro

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

data class KmeMiroTokenResponse(
    @SerializedName("data")
    private val data: KmeMiroData?
) : KmeResponse() {

    /**
     * data is private, so callers reach it only through this override, typed as KmeMiroData.
     */
    override fun getData(): KmeMiroData? = data

    /**
     * This inherits code and message from KmeResponseData alongside the token.
     */
    data class KmeMiroData(
        @SerializedName("token")
        val miroJWTToken : String?
    ) : KmeResponseData()
}
