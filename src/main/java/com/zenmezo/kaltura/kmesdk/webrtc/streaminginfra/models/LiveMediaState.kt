/*
 * Live media states 0 to 4, which Gson maps from their numeric strings. toString gives the number,
 * so encode(LIVE_SUCCESS) returns "4".
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: disabled,unlive,live init,live error,live success
 */

enum class LiveMediaState(val value: Int) {

    @SerializedName("0")
    DISABLED(0),

    @SerializedName("1")
    UNLIVE(1),

    @SerializedName("2")
    LIVE_INIT(2),

    @SerializedName("3")
    LIVE_ERROR(3),

    @SerializedName("4")
    LIVE_SUCCESS(4);

    override fun toString(): String = value.toString()

    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is LiveMediaState) "$data" else null

        fun decode(data: kotlin.Any?): LiveMediaState? = data?.let {
            // Decode compares against the numeric toString, so "3" or 3 gives LIVE_ERROR, but
            // "live_error" or an unknown value gives null.
            val normalizedData = "$it".lowercase()
            LiveMediaState.values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
