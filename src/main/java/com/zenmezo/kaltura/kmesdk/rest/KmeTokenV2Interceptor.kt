package com.zenmezo.kaltura.kmesdk.rest

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Shared by the default and "Core" clients and looked up by the room controller; it adds nothing
 * to a request until the room controller gives it something to add.
 */
class KmeTokenV2Interceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
