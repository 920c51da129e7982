package com.zenmezo.kaltura.kmesdk.ws.message.room

import com.google.gson.annotations.SerializedName

/**
 * Room metadata from the ROOM_STATE payload. sessionId is filled in later from
 * GOT_ROOM_SESSION_ID when the room state carried none.
 */
data class KmeRoomMetaData(
    @SerializedName("session_id")
    var sessionId: String? = null
)
