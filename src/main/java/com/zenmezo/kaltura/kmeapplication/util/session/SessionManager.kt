/*
 * Keeps one session in app preferences: either a room URL, user name and email, or a hash link,
 * together with a last-active timestamp. Each start clears the previous session first, so the two
 * kinds never mix, then stamps the time; updateSession refreshes that stamp. A session counts as
 * available until DEFAULT_SESSION_TTL after the last stamp, and reading data goes through that
 * check, which clears everything once the session has expired. Every step is logged through the
 * injected logger, stored values included.
 */
package com.zenmezo.kaltura.kmeapplication.util.session

import com.zenmezo.kaltura.kmeapplication.prefs.IAppPreferences
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger

class SessionManager(
    private val prefs: IAppPreferences,
    private val logger: IAppEventsLogger
) : ISessionManager {

    companion object {
        private const val TAG = "SessionManager"
        /**
         * This is ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
         */
        const val DEFAULT_SESSION_TTL = 1000 * 60 * 10

        private const val KEY_ROOM_URL = "session_room_url"
        private const val KEY_USER_NAME = "session_user_name"
        private const val KEY_USER_EMAIL = "session_user_email"
        private const val KEY_HASH_LINK = "session_hash_link"
        private const val KEY_LAST_ACTIVE = "session_last_active"
    }

    override fun startSession(roomUrl: String, userName: String, userEmail: String) {
        logger.logEvent(TAG, "startSession($roomUrl, $userName, $userEmail)")
        clearSession()
        prefs.putString(KEY_ROOM_URL, roomUrl)
        prefs.putString(KEY_USER_NAME, userName)
        prefs.putString(KEY_USER_EMAIL, userEmail)
        updateSession()
    }

    override fun startSession(hashLink: String) {
        logger.logEvent(TAG, "startSession($hashLink)")
        clearSession()
        prefs.putString(KEY_HASH_LINK, hashLink)
        updateSession()
    }

    override fun updateSession() {
        logger.logEvent(TAG, "updateSession()")
        prefs.putLong(KEY_LAST_ACTIVE, System.currentTimeMillis())
    }

    override fun isSessionAvailable(): Boolean {
        // Example: a session stamped at 1000 ms is still available at 601000 ms and expired at
        // 601001 ms.
        val available: Boolean = prefs.getLong(KEY_LAST_ACTIVE) + DEFAULT_SESSION_TTL >= System.currentTimeMillis()
        if (!available) {
            clearSession()
        }
        logger.logEvent(TAG, "isSessionAvailable = $available")
        return available
    }

    override fun getAvailableSessionData(
        onUserData: (String, String, String) -> Unit,
        onHashData: (String) -> Unit
    ) {
        logger.logEvent(TAG, "getAvailableSessionData()")
        if (isSessionAvailable()) {
            val hashLink: String? = prefs.getString(KEY_HASH_LINK, null)
            // A hash link takes precedence over room details; if neither set is complete, neither
            // callback runs.
            if (hashLink != null) {
                logger.logEvent(TAG, "onHashData($hashLink)")
                onHashData.invoke(hashLink)
            } else {
                val roomUrl: String? = prefs.getString(KEY_ROOM_URL, null)
                val userName: String? = prefs.getString(KEY_USER_NAME, null)
                val userEmail: String? = prefs.getString(KEY_USER_EMAIL, null)
                if ((roomUrl != null) && (userName != null) && (userEmail != null)) {
                    logger.logEvent(TAG, "onUserData($roomUrl, $userName, $userEmail)")
                    onUserData.invoke(roomUrl, userName, userEmail)
                }
            }
        }
    }

    /**
     * This removes every key, the timestamp included, so a later availability check depends on
     * what getLong returns for a missing key.
     */
    override fun clearSession() {
        prefs.clearCurrentPrefs(KEY_ROOM_URL)
        prefs.clearCurrentPrefs(KEY_USER_NAME)
        prefs.clearCurrentPrefs(KEY_USER_EMAIL)
        prefs.clearCurrentPrefs(KEY_HASH_LINK)
        prefs.clearCurrentPrefs(KEY_LAST_ACTIVE)
    }
}
