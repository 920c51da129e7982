/*
 * Retrofit GET checking the recording license for a room; roomId is non-null, so room_id is always
 * sent.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeCheckRecordingLicenseResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface KmeRoomRecordingApiService {

    @GET("backend/company/CheckRecordingLicenseToCompanyByRoom")
    suspend fun heckRecordingLicense(@Query("room_id") roomId: Long): KmeCheckRecordingLicenseResponse
}
