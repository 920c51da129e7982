/*
 * Pins an event name to the single value "userMediaStateChanged", which Gson writes and toString
 * returns verbatim.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: userMediaStateChanged
 */
enum class EventNameUserMediaStateChanged(val value: String) {
    @SerializedName(value = "userMediaStateChanged") UserMediaStateChanged("userMediaStateChanged");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * A bare String "userMediaStateChanged" encodes to null; only the enum constant is turned
         * into its string.
         */
        fun encode(data: kotlin.Any?): kotlin.String? {
          return data?.let{
            if (data is EventNameUserMediaStateChanged) {
                "$data"
            } else {
                null
            }
          }
        }

        /**
         * Compares lowercased text, so "usermediastatechanged" matches the constant.
         */
        fun decode(data: kotlin.Any?): EventNameUserMediaStateChanged? = data?.let {
            val normalizedData =  "$it".lowercase()
            values().firstOrNull{ value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
