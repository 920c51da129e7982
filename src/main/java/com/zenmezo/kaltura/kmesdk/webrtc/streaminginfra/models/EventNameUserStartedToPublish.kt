/*
 * Gson reads and writes this single-value enum as the string userStartedToPublish. Encode turns
 * the enum into that string, and decode turns a string back into the constant.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: userStartedToPublish
 */

enum class EventNameUserStartedToPublish(val value: String) {

    @SerializedName("userStartedToPublish")
    UserStartedToPublish("userStartedToPublish");

    override fun toString(): String = value

    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is EventNameUserStartedToPublish) "$data" else null

        fun decode(data: kotlin.Any?): EventNameUserStartedToPublish? = data?.let {
            // Matching ignores case, so "USERSTARTEDTOPUBLISH" decodes to UserStartedToPublish,
            // while null or unmatched input gives null.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
