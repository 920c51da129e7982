/*
 * Gson maps the serialized strings image and video to these two interlude media types, and each
 * constant also keeps that string in type.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude.models

import com.google.gson.annotations.SerializedName

enum class KmeInterludeType(val type: String) {
    @SerializedName("image")
    IMAGE("image"),

    @SerializedName("video")
    VIDEO("video")
}
