/*
 * Maps the envelope's `module` string to a constant through Gson's @SerializedName. All wire
 * strings are lowercase with no separators, so "roomInit" or "room_init" would not match. An
 * unknown module parses to null, but KmeWebSocketHandler checks only the name, so such a message
 * is still posted.
 */
package com.zenmezo.kaltura.kmesdk.ws.message

import com.google.gson.annotations.SerializedName

/**
 * Module of a room WebSocket message, one per module message class. Wire names follow the
 * streaming infra's EventModule ("roominit", "roomparticipants", ...).
 */
enum class KmeMessageModule {
    @SerializedName("roominit")
    ROOM_INIT,
    @SerializedName("roomparticipants")
    ROOM_PARTICIPANTS,
    @SerializedName("participantsettings")
    PARTICIPANT_SETTINGS,
    @SerializedName("roomsettings")
    ROOM_SETTINGS,
    @SerializedName("chat")
    CHAT,
    @SerializedName("streaming")
    STREAMING,
    @SerializedName("breakout")
    BREAKOUT,
    @SerializedName("activecontent")
    ACTIVE_CONTENT,
    @SerializedName("whiteboard")
    WHITEBOARD,
    @SerializedName("stage")
    STAGE,
    @SerializedName("banners")
    BANNERS,
    @SerializedName("analytics")
    ANALYTICS,
    @SerializedName("desktopshare")
    DESKTOP_SHARE,
    @SerializedName("quiz")
    QUIZ,
    @SerializedName("quickpoll")
    QUICK_POLL,
    @SerializedName("slidesplayer")
    SLIDES_PLAYER,
    @SerializedName("video")
    VIDEO,
    @SerializedName("xlroom")
    XL_ROOM,
    /**
     * A constant without an annotation would be matched by its Kotlin name, such as "RECORDING"
     * rather than "recording".
     */
    @SerializedName("recording")
    RECORDING
}
