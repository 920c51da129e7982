package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomsResponse

/**
 * Get list of rooms with pagination.
 *
 * @param companyId id of company to get rooms.
 * @param pages the page parameter of the request.
 * @param limit the limit parameter of the request.
 *
 *  @param success callback if call success.
 *  @param error callback if call fail.
 */
suspend fun KmeRoomModuleImpl.getRooms(
    companyId: Long,
    pages: Long,
    limit: Long,
    success: (KmeGetRoomsResponse) -> Unit,
    error: (KmeApiException) -> Unit
) {
    // companyId, pages and limit reach roomApiService exactly as given; zero or negative values
    // are not rejected here, so paging bounds are up to the caller.
    safeApiCall(
        { roomApiService.getRooms(companyId, pages, limit) },
        success, error
    )
}
