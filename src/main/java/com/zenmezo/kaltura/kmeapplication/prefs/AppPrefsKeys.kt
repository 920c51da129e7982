/*
 * Key strings for stored preference entries: the brand info plus the saved session's room URL,
 * user email, user name, hash link and last-activity time.
 */
package com.zenmezo.kaltura.kmeapplication.prefs

object AppPrefsKeys {
    const val BRAND_INFO = "brand_info"
    const val SESSION_LAST_UPDATE = "session_last_active"
    const val SESSION_ROOM_URL = "session_room_url"
    const val SESSION_USER_EMAIL = "session_user_email"
    const val SESSION_USER_NAME = "session_user_name"
    const val SESSION_HASH_LINK = "session_hash_link"
}
