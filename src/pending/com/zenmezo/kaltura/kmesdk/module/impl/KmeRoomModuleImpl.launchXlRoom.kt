package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomLaunchRequest
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomLaunchResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

/**
 * Launch the XL room with the given id. The result will be returned to success.
 *
 * @param roomId the id of XL room.
 * @param success callback if call success.
 * @param error callback if call fail.
 */
suspend fun KmeRoomModuleImpl.launchXlRoom(
    roomId: Long,
    success: (KmeXlRoomLaunchResponse) -> Unit,
    error: (KmeApiException) -> Unit
) {
    // Unlike the alias-based calls, roomId is wrapped in an XlRoomLaunchRequest, so it is sent as
    // a request object rather than a bare parameter.
    safeApiCall(
        { roomApiService.launchXlRoom(XlRoomLaunchRequest(roomId)) },
        success, error
    )
}
