/*
 * Retrofit GET that fetches a token from the apps backend, parsed into a response.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.apps.miro.KmeMiroTokenResponse
import retrofit2.http.GET

interface KmeAppsApiService {

    @GET("core/apps/getMiroToken")
    suspend fun getMiroToken(): KmeMiroTokenResponse
}
