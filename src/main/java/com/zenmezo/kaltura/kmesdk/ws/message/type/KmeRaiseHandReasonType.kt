/*
 * Raise-hand reasons; Gson reads only the ask_to_join value.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeRaiseHandReasonType {
    @SerializedName("ask_to_join")
    ASK_TO_JOIN
}
