/*
 * Reply to login and loginByToken; the nested data type carries only the access token.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.signin

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * accessToken is the token that loginByToken later takes.
 */
data class KmeLoginResponse(
    @SerializedName("data")
    override val data: KmeLoginData? = null
) : KmeResponse() {

    /**
     * accessToken is null when the JSON has no "access_token" key.
     */
    data class KmeLoginData(
        @SerializedName("access_token")
        val accessToken: String? = null
    ) : KmeResponseData()
}
