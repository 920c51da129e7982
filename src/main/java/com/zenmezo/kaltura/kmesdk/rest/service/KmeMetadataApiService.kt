/*
 * Four Retrofit GETs with no shared state: translations for a language, metadata, session info and
 * a keep-alive.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.metadata.GetMetadataResponse
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.GetTranslationsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.KeepAliveResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface KmeMetadataApiService {

    @GET("backend/fe/trans")
    suspend fun getTranslation(@Query("lang") lang: String): GetTranslationsResponse

    @GET("backend/fe/metadata")
    suspend fun getMetadata(): GetMetadataResponse

    /**
     * The body comes back as a raw String, so the Retrofit instance needs a converter that can
     * produce one.
     */
    @GET("backend/site/sesInfo")
    suspend fun sessionInfo(): String

    @GET("backend/user/keepAlive")
    suspend fun keepAlive(): KeepAliveResponse
}
