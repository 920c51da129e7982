package com.zenmezo.kaltura.kmesdk.rest

import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the server's session cookies, and stores them as one Cookie header value under COOKIE for
 * the image and player requests that don't go through OkHttp.
 */
class KmeCookieJar(private val kmePreferences: IKmePreferences) : CookieJar {

    private val cookies = mutableMapOf<String, Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { this.cookies[it.name] = it }
        val now = System.currentTimeMillis()
        this.cookies.values.removeAll { it.expiresAt < now }
        kmePreferences.putString(
            KmePrefsKeys.COOKIE,
            this.cookies.values.joinToString("; ") { "${it.name}=${it.value}" }
        )
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.values.filter { it.matches(url) }

    @Synchronized
    fun clear() {
        cookies.clear()
        kmePreferences.clearCurrentPrefs(KmePrefsKeys.COOKIE)
    }
}
