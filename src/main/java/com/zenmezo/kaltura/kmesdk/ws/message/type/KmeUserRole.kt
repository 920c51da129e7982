/*
 * User roles matched by Gson to lower-case names; a value not listed here reads as null.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeUserRole {
    @SerializedName("instructor")
    INSTRUCTOR,
    @SerializedName("moderator")
    MODERATOR,
    @SerializedName("admin")
    ADMIN,
    @SerializedName("owner")
    OWNER
}
