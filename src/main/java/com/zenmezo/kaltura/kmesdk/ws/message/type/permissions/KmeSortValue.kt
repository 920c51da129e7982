/*
 * Gson maps the sort keys "join_time" and "a_z" to these two constants through their annotations.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

enum class KmeSortValue(value: String) {
    @SerializedName("join_time")
    JOIN_TIME("join_time"),
    @SerializedName("a_z")
    A_Z("a_z")
}
