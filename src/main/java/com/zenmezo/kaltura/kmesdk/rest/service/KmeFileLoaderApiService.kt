/*
 * Streams a file from an arbitrary URL; the caller reads and closes the returned body.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface KmeFileLoaderApiService {

    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
