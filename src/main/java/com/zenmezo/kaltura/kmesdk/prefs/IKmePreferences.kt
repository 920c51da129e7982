package com.zenmezo.kaltura.kmesdk.prefs

/**
 * The SDK's stored values: server address, tokens and cookies (keys in KmePrefsKeys).
 */
interface IKmePreferences {
    fun getString(key: String): String?
    fun putString(key: String, value: String?)
    fun clearCurrentPrefs(key: String)
}
