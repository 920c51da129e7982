/*
 * Reply to guest login; the nested data type narrows the reply to the guest's access token.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.signin

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * accessToken is the token that loginByToken later takes.
 */
data class KmeGuestLoginResponse(
    @SerializedName("data")
    override val data: KmeGuestLoginData? = null
) : KmeResponse() {

    /**
     * accessToken is null when the JSON has no "access_token" key.
     */
    data class KmeGuestLoginData(
        @SerializedName("access_token")
        val accessToken: String? = null
    ) : KmeResponseData()
}
