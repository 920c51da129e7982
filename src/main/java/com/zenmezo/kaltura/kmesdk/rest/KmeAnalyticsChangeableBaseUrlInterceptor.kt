/*
 * Sends requests to an analytics server chosen at runtime by swapping scheme, host and port while
 * keeping path and query. Rewritten requests also get the device's http.agent as User-Agent.
 */
package com.zenmezo.kaltura.kmesdk.rest

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class KmeAnalyticsChangeableBaseUrlInterceptor : Interceptor {
    /**
     * Volatile so a URL set on one thread is seen by the threads that run requests; a null or
     * unparsable URL clears it.
     */
    @Volatile
    private var httpUrl: HttpUrl? = null

    fun setBaseAnalyticsUrl(url: String?) {
        httpUrl = url?.toHttpUrlOrNull()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return httpUrl?.let { baseUrl ->
            val newUrl = chain.request().url.newBuilder()
                .scheme(baseUrl.scheme)
                .host(baseUrl.host)
                .port(baseUrl.port)
                .build()
            val newRequest = chain.request().newBuilder().url(newUrl)
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .build()
            chain.proceed(newRequest)
        } ?: chain.proceed(chain.request())
    }
}
