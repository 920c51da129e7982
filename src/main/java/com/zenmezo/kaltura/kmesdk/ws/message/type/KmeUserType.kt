/*
 * User types; only dial is known, any other value reads as null.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeUserType {
    @SerializedName("dial")
    DIAL
}
