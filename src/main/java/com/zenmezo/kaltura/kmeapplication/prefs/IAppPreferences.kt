package com.zenmezo.kaltura.kmeapplication.prefs

/**
 * The app's stored values (keys in AppPrefsKeys and the session manager).
 */
interface IAppPreferences {
    fun getString(key: String, defaultValue: String? = null): String?
    fun putString(key: String, value: String?)
    fun getLong(key: String): Long
    fun putLong(key: String, value: Long)
    fun clearCurrentPrefs(key: String)
}
