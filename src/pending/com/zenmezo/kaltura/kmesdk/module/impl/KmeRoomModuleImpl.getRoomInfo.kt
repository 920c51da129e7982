package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomInfoResponse

/**
 * Try to get room info based on room alias.
 *
 * @param alias room alias.
 * @param withFiles set included files to result or no.
 * @param checkPermission passed on to the room info request.
 *
 * @param success callback if call success.
 * @param error callback if call fail.
 */
suspend fun KmeRoomModuleImpl.getRoomInfo(
    alias: String,
    withFiles: Int,
    checkPermission: Int,
    success: (KmeGetRoomInfoResponse) -> Unit,
    error: (KmeApiException) -> Unit
) {
    // withFiles and checkPermission are plain Int values forwarded unchanged; nothing here limits
    // their range, so callers must pass what the request accepts.
    safeApiCall(
        { roomApiService.getRoomInfo(alias, withFiles, checkPermission) },
        success, error
    )
}
