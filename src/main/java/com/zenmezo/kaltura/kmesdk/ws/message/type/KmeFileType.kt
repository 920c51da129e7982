/*
 * File types, read and written by Gson as lower-case names.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeFileType {
    @SerializedName("gif")
    GIF,
    @SerializedName("svg")
    SVG
}
