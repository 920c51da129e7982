/*
 * Gson maps the RTC version codes "1", "2" and "3" to these constants, and value keeps the same
 * code.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

enum class KmeRtcVersion(val value: String) {
    @SerializedName("1")
    ROOM_SERVER("1"),
    @SerializedName("2")
    NEW_INFRA("2"),
    @SerializedName("3")
    NEW_INFRA_AND_ROOM_SERVER("3")
}
