/*
 * Whiteboard background types; Gson reads only the blank value.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeWhiteboardBackgroundType {
    @SerializedName("blank")
    BLANK
}
