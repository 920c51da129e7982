/*
 * Contract for a stored session that is started from room details or a hash link, refreshed,
 * checked for expiry, read back and cleared.
 */
package com.zenmezo.kaltura.kmeapplication.util.session

interface ISessionManager {

    fun startSession(roomUrl: String, userName: String, userEmail: String)

    fun startSession(hashLink: String)

    fun updateSession()

    fun isSessionAvailable(): Boolean

    fun getAvailableSessionData(onUserData: (String, String, String) -> Unit,
                                onHashData: (String) -> Unit)

    fun clearSession()

}
