/*
 * Retrofit interface with one GET that returns the signed-in user's info.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeGetUserInfoResponse
import retrofit2.http.GET

interface KmeUserApiService {

    /**
     * Sends no parameters.
     */
    @GET("backend/user/getUserInfo")
    suspend fun getUserInfo(): KmeGetUserInfoResponse
}
