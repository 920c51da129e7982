package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

/**
 * data is the live server of the room: its socket and TURN addresses and the room itself.
 */
data class KmeGetWebRTCServerResponse(
    @SerializedName("data")
    override val data: KmeWebRTCServer? = null
) : KmeResponse()
