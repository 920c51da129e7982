/*
 * Response whose data object holds a token; Gson reads data.token into miroJWTToken, and the
 * nested payload also carries the inherited code and message fields.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.apps.miro

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

data class KmeMiroTokenResponse(
    @SerializedName("data")
    override val data: KmeMiroData?
) : KmeResponse() {

    data class KmeMiroData(
        @SerializedName("token")
        val miroJWTToken : String?
    ) : KmeResponseData()
}
