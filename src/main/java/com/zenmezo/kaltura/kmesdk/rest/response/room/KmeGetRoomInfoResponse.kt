/*
 * Room info reply; data is parsed straight into KmeBaseRoom, settings and integrations included.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

data class KmeGetRoomInfoResponse(
    @SerializedName("data")
    override val data: KmeBaseRoom? = null
) : KmeResponse()
