/*
 * Holds the server address chosen at runtime and rewrites each outgoing request's scheme, host and
 * port to it, keeping path and query. A second stored URL is only read back by callers and plays
 * no part in rewriting. With no hostname set, requests pass unchanged.
 */
package com.zenmezo.kaltura.kmesdk.rest

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class KmeChangeableBaseUrlInterceptor : Interceptor {
    @Volatile
    private var httpHostname: HttpUrl? = null
    private var httpURL: HttpUrl? = null

    fun setServerHostname(hostname: String) {
        // Unparsable input yields null and turns off rewriting; a scheme is required, so a bare
        // "example.com" gives null.
        httpHostname = hostname.toHttpUrlOrNull()
    }

    fun setServerURL(url: String) {
        httpURL = url.toHttpUrlOrNull()
    }

    fun getServerHost() = httpHostname?.host

    /**
     * The server's base URL (scheme, host, port, ending in "/"), for pages loaded by relative
     * path; null before a server is set.
     */
    val serverBaseUrl: String?
        get() = httpHostname?.toString()

    fun getServerURL() = httpURL

    override fun intercept(chain: Interceptor.Chain): Response {
        return httpHostname?.let { baseUrl ->
            val newUrl = chain.request().url.newBuilder()
                .scheme(baseUrl.scheme)
                .host(baseUrl.host)
                .port(baseUrl.port)
                .build()
            val newRequest = chain.request().newBuilder().url(newUrl).build()
            chain.proceed(newRequest)
        } ?: chain.proceed(chain.request())
    }
}
