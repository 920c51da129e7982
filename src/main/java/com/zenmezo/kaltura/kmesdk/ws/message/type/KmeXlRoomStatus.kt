package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeXlRoomStatus {
    @SerializedName("finished")
    FINISHED,
    @SerializedName("restart")
    RESTART
}
