/*
 * Who a module is visible to, as Gson reads and writes the lower-case names.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

enum class KmeModuleVisibilityValue {
    @SerializedName("all")
    ALL,
    @SerializedName("instructors")
    INSTRUCTORS,
    @SerializedName("moderators")
    MODERATORS
}
