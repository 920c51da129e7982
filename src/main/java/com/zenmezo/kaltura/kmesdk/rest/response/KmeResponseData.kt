/*
 * Base for response payloads; code and message stay null when absent from JSON.
 */
package com.zenmezo.kaltura.kmesdk.rest.response

import com.google.gson.annotations.SerializedName

open class KmeResponseData {
    @SerializedName("code")
    val code: Int? = null

    @SerializedName("message")
    val message: String? = null
}
