package com.zenmezo.kaltura.kmesdk.rest

import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token of the signed-in user or guest with each request.
 */
class KmeTokenInterceptor(private val kmePreferences: IKmePreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = kmePreferences.getString(KmePrefsKeys.ACCESS_TOKEN)
        if (token.isNullOrEmpty()) {
            return chain.proceed(chain.request())
        }
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
