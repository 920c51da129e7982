/*
 * Reply to getRoomNotes; data wraps the room's notes under a "notes" key rather than holding the
 * list directly.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.notes

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * data overrides the base type with the nested KmeGetRoomNotesData.
 */
data class KmeGetRoomNotesResponse(
    @SerializedName("data")
    override val data: KmeGetRoomNotesData? = null
) : KmeResponse() {

    /**
     * notes is null, not empty, when the key is absent.
     */
    data class KmeGetRoomNotesData(
        @SerializedName("notes")
        val notes: List<KmeRoomNote>? = null
    ) : KmeResponseData()
}
