/*
 * Slides reply in the data envelope; safeApiCall reports a nonzero data code as error.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.files

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

data class GetSlidesResponse(
    @SerializedName("data")
    override val data: KmeSlidesData? = null
) : KmeResponse()
