package com.zenmezo.kaltura.kmesdk.rest

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The "Downloader" client's requests carry their full address (@Url), so the placeholder base URL
 * of its Retrofit is never used and requests pass unchanged.
 */
class EmptyBaseUrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
