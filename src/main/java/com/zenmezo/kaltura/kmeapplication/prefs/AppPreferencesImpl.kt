/*
 * Keeps the app's string and long values in one private SharedPreferences file. Each put is its
 * own edit, written with apply(), so a later read in the same process sees the new value while the
 * disk write may still be pending.
 */
package com.zenmezo.kaltura.kmeapplication.prefs

import android.content.Context

class AppPreferencesImpl(context: Context) : IAppPreferences {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    /**
     * A null value removes the key, as SharedPreferences.Editor.putString does.
     */
    override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * 0 when nothing is stored under key.
     */
    override fun getLong(key: String): Long = prefs.getLong(key, 0L)

    override fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * Removes only the given key; every other stored value stays.
     */
    override fun clearCurrentPrefs(key: String) = prefs.edit().remove(key).apply()

    private companion object {
        const val PREFS_NAME = "kme_app_prefs"
    }
}
