package com.zenmezo.kaltura.kmesdk.rest.response.room.notes

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * One of the room's notes; content is its text as last saved.
 */
data class KmeRoomNote(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("content")
    val content: String? = null
) : KmeResponseData()
