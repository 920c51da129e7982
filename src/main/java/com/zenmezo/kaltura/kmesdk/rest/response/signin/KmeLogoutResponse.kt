/*
 * Reply to logout; data stays the base KmeResponseData, with no extra fields.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.signin

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * Gson fills data from the JSON "data" key.
 */
data class KmeLogoutResponse(
    @SerializedName("data")
    override val data: KmeResponseData? = null
) : KmeResponse()
