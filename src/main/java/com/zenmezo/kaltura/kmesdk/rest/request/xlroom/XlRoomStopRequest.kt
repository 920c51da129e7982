/*
 * Request body naming a room and its company, serialized as room_id and company_id.
 */
package com.zenmezo.kaltura.kmesdk.rest.request.xlroom

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.request.KmeRequest

class XlRoomStopRequest (
    @SerializedName("room_id") val roomId : Long,
    @SerializedName("company_id") val companyId : Long
) : KmeRequest()
