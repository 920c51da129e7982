/*
 * A single-constant enum for the roomparticipants module, with the same wire-string, encode and
 * decode behavior as the wider module enum.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: roomparticipants
 */
enum class EventModuleRoomParticipants(val value: String) {
    @SerializedName(value = "roomparticipants") RoomParticipants("roomparticipants");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? {
          return data?.let{
            if (data is EventModuleRoomParticipants) {
                "$data"
            } else {
                null
            }
          }
        }

        /**
         * Accepts the constant itself or any casing of "roomparticipants", such as
         * "RoomParticipants"; everything else, including null, yields null.
         */
        fun decode(data: kotlin.Any?): EventModuleRoomParticipants? = data?.let {
            val normalizedData =  "$it".lowercase()
            values().firstOrNull{ value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
