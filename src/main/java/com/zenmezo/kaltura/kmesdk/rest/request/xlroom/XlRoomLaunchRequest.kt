/*
 * Request body carrying only a room id, serialized as room_id.
 */
package com.zenmezo.kaltura.kmesdk.rest.request.xlroom

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.request.KmeRequest

class XlRoomLaunchRequest(
    @SerializedName("room_id") val roomId: Long
) : KmeRequest()
