/*
 * Retrofit GET for the slides of a file; null room, company or file ids are left out of the query
 * string.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.files.GetSlidesResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface KmeFilesApiService {

    @GET("backend/files/FileSlides")
    suspend fun getSlides(@Query("room_id") roomId: Long?,
                          @Query("company_id") companyId: Long?,
                          @Query("file_id") fileId: String?): GetSlidesResponse

}
