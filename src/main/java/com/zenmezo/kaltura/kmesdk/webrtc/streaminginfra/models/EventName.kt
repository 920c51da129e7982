/*
 * Lists every event name the streaming infra exchanges, pairing each constant with the wire string
 * Gson uses and toString returns. encode and decode convert between constants and those strings.
 * decode returns null for unknown names instead of throwing as valueOf would.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 * Values: joinRoom,startViewing,startPublishing,forwardSdpAnswerFromViewer,iceFailure,publisherIceFailure,viewerIceFailure,userMediaStateChanged,userMediaStateInit,roomSettingsChanged,requestSessionLogs,stopDesktopShare,changeStreamMediaByType,ping,pong,userSpoke,userStartedToPublish,collectRTCStats,userStoppedPublishing
 */
enum class EventName(val value: String) {
    @SerializedName(value = "joinRoom") JoinRoom("joinRoom"),
    @SerializedName(value = "startViewing") StartViewing("startViewing"),
    @SerializedName(value = "startPublishing") StartPublishing("startPublishing"),
    /**
     * The constant's name differs from its wire string: decode matches only
     * "forwardSdpAnswerFromViewer" in any case, so decode("SdpAnswerToViewer") returns null.
     */
    @SerializedName(value = "forwardSdpAnswerFromViewer") SdpAnswerToViewer("forwardSdpAnswerFromViewer"),
    @SerializedName(value = "iceFailure") IceFailure("iceFailure"),
    @SerializedName(value = "publisherIceFailure") PublisherIceFailure("publisherIceFailure"),
    @SerializedName(value = "viewerIceFailure") ViewerIceFailure("viewerIceFailure"),
    @SerializedName(value = "userMediaStateChanged") UserMediaStateChanged("userMediaStateChanged"),
    @SerializedName(value = "userMediaStateInit") UserMediaStateInit("userMediaStateInit"),
    @SerializedName(value = "roomSettingsChanged") RoomSettingsChanged("roomSettingsChanged"),
    @SerializedName(value = "requestSessionLogs") RequestSessionLogs("requestSessionLogs"),
    @SerializedName(value = "stopDesktopShare") StopDesktopShare("stopDesktopShare"),
    @SerializedName(value = "changeStreamMediaByType") ChangeStreamMediaByType("changeStreamMediaByType"),
    @SerializedName(value = "ping") Ping("ping"),
    @SerializedName(value = "pong") Pong("pong"),
    @SerializedName(value = "userSpoke") UserSpoke("userSpoke"),
    @SerializedName(value = "userStartedToPublish") UserStartedToPublish("userStartedToPublish"),
    /**
     * Because decode lowercases its input, "COLLECTRTCSTATS" and "collectrtcstats" both resolve
     * here.
     */
    @SerializedName(value = "collectRTCStats") CollectRTCStats("collectRTCStats"),
    @SerializedName(value = "userStoppedPublishing") UserStoppedPublishing("userStoppedPublishing");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns null for anything that is not an EventName, including a matching String.
         */
        fun encode(data: kotlin.Any?): kotlin.String? {
          return data?.let{
            if (data is EventName) {
                "$data"
            } else {
                null
            }
          }
        }

        /**
         * Tries each constant in declaration order and keeps the first hit. Every wire string here
         * stays distinct after lowercasing, so order never changes the result. A passed EventName
         * matches itself through the equality check.
         */
        fun decode(data: kotlin.Any?): EventName? = data?.let {
            val normalizedData =  "$it".lowercase()
            values().firstOrNull{ value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
