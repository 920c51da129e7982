/*
 * Retrofit endpoint that fetches the minimum allowed Android app version as a parsed response.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeCheckAppVersionResponse
import retrofit2.http.GET

interface KmeAppVersionApiService {

    @GET("core/apps/getMobileVersion/android")
    suspend fun getMinimumAllowedVersion(): KmeCheckAppVersionResponse
}
