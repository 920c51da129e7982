/*
 * Restricts a module field to the single value "streaming", which Gson serializes and toString
 * returns in that exact form.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: streaming
 */
enum class EventModuleStreaming(val value: String) {
    @SerializedName(value = "streaming") Streaming("streaming");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? {
          return data?.let{
            if (data is EventModuleStreaming) {
                "$data"
            } else {
                null
            }
          }
        }

        /**
         * Lowercases input before comparing, so "STREAMING" decodes to Streaming, while null or
         * any other text returns null.
         */
        fun decode(data: kotlin.Any?): EventModuleStreaming? = data?.let {
            val normalizedData =  "$it".lowercase()
            values().firstOrNull{ value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
