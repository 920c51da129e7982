package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomBrandResponse

/**
 * Try to get room branding info based on room alias.
 *
 * @param alias the alias of room that is needed to get brand info.
 *
 * @param success callback if call success.
 * @param error callback if call fail.
 */
suspend fun KmeRoomModuleImpl.getRoomBrandInfo(
    alias: String,
    success: (KmeGetRoomBrandResponse) -> Unit,
    error: (KmeApiException) -> Unit
) {
    // The request is passed as a lambda rather than called here, so safeApiCall runs it and hands
    // the outcome to success or error.
    safeApiCall(
        { roomApiService.getRoomBrandInfo(alias) },
        success, error
    )
}
