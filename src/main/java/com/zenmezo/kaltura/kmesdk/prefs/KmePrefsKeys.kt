/*
 * Holds preference key names for the server URLs, tokens and cookie; each key's value equals its
 * constant's name.
 */
package com.zenmezo.kaltura.kmesdk.prefs

internal object KmePrefsKeys {
    const val BASE_SERVER_URL = "BASE_SERVER_URL"
    const val RTC_ROOM_SERVER = "RTC_ROOM_SERVER"
    const val ACCESS_TOKEN = "ACCESS_TOKEN"
    const val CSRF_TOKEN = "CSRF_TOKEN"
    const val COOKIE = "COOKIE"
}
