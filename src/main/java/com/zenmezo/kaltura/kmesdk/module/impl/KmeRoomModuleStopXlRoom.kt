/*
 * Stops an XL room by sending its room and company ids to the room API service, with the outcome
 * reported through the success and error callbacks.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomStopRequest
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomStopResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

/**
 * Declared as an extension on KmeRoomModuleImpl so it can reach that class's roomApiService.
 */
internal suspend fun KmeRoomModuleImpl.stopXlRoomSafely(
    roomId: Long,
    companyId: Long,
    success: (KmeXlRoomStopResponse) -> Unit,
    error: (KmeApiException) -> Unit
) = safeApiCall(
    { roomApiService.stopXlRoom(XlRoomStopRequest(roomId, companyId)) },
    success,
    error
)
