package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

/**
 * data is the room that the invite link leads to.
 */
data class KmeJoinRoomResponse(
    @SerializedName("data")
    override val data: KmeBaseRoom? = null
) : KmeResponse()
