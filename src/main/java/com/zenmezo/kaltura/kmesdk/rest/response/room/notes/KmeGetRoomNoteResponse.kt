/*
 * Reply to getRoomNote; data is narrowed to KmeRoomNote, so the note's id, name and content are
 * parsed.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.notes

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * data is null when the reply has no "data" key.
 */
data class KmeGetRoomNoteResponse(
    @SerializedName("data")
    override val data: KmeRoomNote? = null
) : KmeResponse()
