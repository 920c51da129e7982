package com.zenmezo.kaltura.kmesdk.rest.response.signin

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * The app is allowed when its version is at least minimumAllowedVersion (isVersionGreaterThen).
 */
data class KmeCheckAppVersionResponse(
    @SerializedName("data")
    override val data: KmeAppVersionData? = null
) : KmeResponse() {

    data class KmeAppVersionData(
        @SerializedName("minimum_allowed_version")
        val minimumAllowedVersion: String? = null
    ) : KmeResponseData()
}
