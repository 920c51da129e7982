/*
 * Adds the stored CSRF token as an x-csrf-token header to each outgoing OkHttp request. The token
 * is read from preferences on every call, so a newly saved token applies at once.
 */
package com.zenmezo.kaltura.kmesdk.rest

import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import okhttp3.Interceptor
import okhttp3.Response

class CsrfTokenInterceptor(private val kmePreferences: IKmePreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val csrfToken = kmePreferences.getString("CSRF_TOKEN") ?: ""
        // A missing or empty token lets the request pass unchanged, with no empty header.
        if (csrfToken.isEmpty()) {
            return chain.proceed(chain.request())
        }

        val requestWithToken = chain.request()
            .newBuilder()
            .addHeader("x-csrf-token", csrfToken)
            .build()

        return chain.proceed(requestWithToken)
    }
}
