/*
 * Retrofit GET for a playback ks of a media entry; a null entryId, the default, is omitted.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.media.GetPaybackKsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface KmeMediaManagerApi {

    @GET("core/media/getPlaybackKs")
    suspend fun getPlaybackKs(@Query("entryId") entryId: String? = null): GetPaybackKsResponse
}
