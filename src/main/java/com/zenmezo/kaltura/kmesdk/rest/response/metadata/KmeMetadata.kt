package com.zenmezo.kaltura.kmesdk.rest.response.metadata

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * filesUrl is the base that relative file and image paths are appended to, with no separator added.
 */
data class KmeMetadata(
    @SerializedName("files_url")
    val filesUrl: String? = null
) : KmeResponseData()
