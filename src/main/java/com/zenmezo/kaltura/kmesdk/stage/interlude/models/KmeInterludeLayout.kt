/*
 * Gson maps the serialized strings Break and Reception to these two interlude layouts, and each
 * constant also keeps that string in type.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude.models

import com.google.gson.annotations.SerializedName

enum class KmeInterludeLayout(val type: String) {
    @SerializedName("Break")
    BREAK("Break"),

    @SerializedName("Reception")
    RECEPTION("Reception")
}
