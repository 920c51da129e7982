/*
 * Metadata reply in the data envelope; data stays null when the server sends none.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.metadata

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

data class GetMetadataResponse(
    @SerializedName("data")
    override val data: KmeMetadata? = null
) : KmeResponse()
