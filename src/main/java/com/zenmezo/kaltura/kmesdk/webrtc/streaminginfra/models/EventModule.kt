/*
 * Maps event module wire strings to constants: Gson reads and writes the SerializedName values,
 * and toString returns the same value, so string templates yield the wire form.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: roominit,streaming,roomparticipants,roomsettings,support,general,analytics
 */
enum class EventModule(val value: String) {
    @SerializedName(value = "roominit") RoomInit("roominit"),
    @SerializedName(value = "streaming") Streaming("streaming"),
    @SerializedName(value = "roomparticipants") RoomParticipants("roomparticipants"),
    @SerializedName(value = "roomsettings") RoomSettings("roomsettings"),
    @SerializedName(value = "support") Support("support"),
    @SerializedName(value = "general") General("general"),
    @SerializedName(value = "analytics") Analytics("analytics");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns the wire string only for an EventModule instance; null and any other type, even
         * a matching String, give null.
         */
        fun encode(data: kotlin.Any?): kotlin.String? {
          return data?.let{
            if (data is EventModule) {
                "$data"
            } else {
                null
            }
          }
        }

        /**
         * Matches case-insensitively, so decode("RoomSettings") yields RoomSettings; unknown input
         * gives null.
         */
        fun decode(data: kotlin.Any?): EventModule? = data?.let {
            val normalizedData =  "$it".lowercase()
            values().firstOrNull{ value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
