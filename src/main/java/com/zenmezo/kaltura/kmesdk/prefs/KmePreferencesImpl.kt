/*
 * Backs IKmePreferences with one private SharedPreferences file; writes use apply, so they are
 * saved in the background but visible to getString at once.
 */
package com.zenmezo.kaltura.kmesdk.prefs

import android.content.Context

internal class KmePreferencesImpl(context: Context) : IKmePreferences {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String): String? = prefs.getString(key, null)

    override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    override fun clearCurrentPrefs(key: String) = prefs.edit().remove(key).apply()

    private companion object {
        const val PREFS_NAME = "kme_sdk_prefs"
    }
}
