/*
 * Rooms list reply: data.rooms is null when the list is missing and empty when the page has no
 * rooms.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * One page of a company's rooms.
 */
data class KmeGetRoomsResponse(
    @SerializedName("data")
    override val data: KmeRoomsData? = null
) : KmeResponse() {

    data class KmeRoomsData(
        @SerializedName("rooms")
        val rooms: List<KmeBaseRoom>? = null
    ) : KmeResponseData()
}
