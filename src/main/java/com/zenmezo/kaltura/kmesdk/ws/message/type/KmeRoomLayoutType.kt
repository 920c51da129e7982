/*
 * Room layout types; kmeRoomLayoutType holds the same text as each serialized name.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeRoomLayoutType(val kmeRoomLayoutType: String) {
    @SerializedName("kme")
    KME("kme"),
    @SerializedName("nr2")
    NR2("nr2")
}
