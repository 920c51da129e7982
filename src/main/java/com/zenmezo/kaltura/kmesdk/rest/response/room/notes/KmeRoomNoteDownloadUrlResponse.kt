/*
 * Reply to getDownloadRoomNoteUrl; the nested data type carries the single url field, which the
 * download step then reads.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.notes

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * url is what downloadRoomNote then fetches.
 */
data class KmeRoomNoteDownloadUrlResponse(
    @SerializedName("data")
    override val data: KmeRoomNoteDownloadUrlData? = null
) : KmeResponse() {

    /**
     * url is null when the server sends no "url" key.
     */
    data class KmeRoomNoteDownloadUrlData(
        @SerializedName("url")
        val url: String? = null
    ) : KmeResponseData()
}
