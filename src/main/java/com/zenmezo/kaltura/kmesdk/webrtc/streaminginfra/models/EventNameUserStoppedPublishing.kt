/*
 * Gson reads and writes this single-value enum as the string userStoppedPublishing. Encode and
 * decode convert between that string and the constant.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: userStoppedPublishing
 */

enum class EventNameUserStoppedPublishing(val value: String) {

    @SerializedName("userStoppedPublishing")
    UserStoppedPublishing("userStoppedPublishing");

    override fun toString(): String = value

    companion object {
        /**
         * Any argument that is not this enum, including a plain string, encodes to null.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is EventNameUserStoppedPublishing) "$data" else null

        fun decode(data: kotlin.Any?): EventNameUserStoppedPublishing? = data?.let {
            // Lowercasing both sides makes "UserStoppedPublishing" match too.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
