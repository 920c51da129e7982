/*
 * Wraps getUserInfo's reply, with data typed as KmeUserInfoData so callers get the user directly.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.user

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

data class KmeGetUserInfoResponse(
    @SerializedName("data")
    override val data: KmeUserInfoData? = null
) : KmeResponse()
