/*
 * Sends an XL room preparation request through the room module's roomApiService, and safeApiCall
 * handles the outcome. As a suspend extension on KmeRoomModuleImpl, it needs that module's service
 * and must run in a coroutine.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomPrepareRequest
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomPrepareResponse

/**
 * Requests preparation of an XL room and reports the result to [success] or [error].
 */
internal suspend fun KmeRoomModuleImpl.callPrepareXlRoom(
    roomId: Long,
    userId: Long,
    participants: Int,
    presenters: Int,
    regionId: String,
    global: Boolean,
    success: (KmeXlRoomPrepareResponse) -> Unit,
    error: (KmeApiException) -> Unit
) {
    // The request is built inside the call lambda, so it exists only once safeApiCall runs that
    // lambda; both callbacks are passed through unchanged.
    safeApiCall(
        call = {
            roomApiService.prepareXlRoom(
                XlRoomPrepareRequest(roomId, userId, participants, presenters, regionId, global)
            )
        },
        success = success,
        error = error
    )
}
