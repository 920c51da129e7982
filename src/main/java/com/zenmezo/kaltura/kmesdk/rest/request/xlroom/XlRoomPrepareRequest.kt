/*
 * Request body for preparing a room, sending ids, participant and presenter counts and a region
 * under snake_case keys; global defaults to false when not given.
 */
package com.zenmezo.kaltura.kmesdk.rest.request.xlroom

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.request.KmeRequest

class XlRoomPrepareRequest (
    @SerializedName("room_id") val roomId : Long,
    @SerializedName("user_id") val userId : Long,
    @SerializedName("participants") val participants : Int,
    @SerializedName("presenters") val presenters : Int,
    @SerializedName("region_id") val regionId : String,
    @SerializedName("global") val global : Boolean = false
) : KmeRequest()
