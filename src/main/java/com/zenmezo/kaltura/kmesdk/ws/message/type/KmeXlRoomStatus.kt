package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

/**
 * How an XL room goes: its preparation started (INIT) and is done (READY), it was stopped or
 * launched (FINISHED), and the room restarts as an XL room (RESTART).
 */
enum class KmeXlRoomStatus {
    @SerializedName("init")
    INIT,
    @SerializedName("ready")
    READY,
    @SerializedName("finished")
    FINISHED,
    @SerializedName("restart")
    RESTART
}
