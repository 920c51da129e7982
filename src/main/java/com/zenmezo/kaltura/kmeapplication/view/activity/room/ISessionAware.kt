package com.zenmezo.kaltura.kmeapplication.view.activity.room

/**
 * Interface to manage Kaltura session
 */
interface ISessionAware {
    /**
     * Start observing session
     * @param onAvailable callback on session data available
     */
    fun startObserveSession(onAvailable: (Boolean) -> Unit)

    /**
     * Start session update
     */
    fun startUpdateSession()

    /**
     * Stop session update
     */
    fun stopUpdateSession()

    /**
     * Stop observing session
     */
    fun stopObserveSession()

    /**
     * Clear session
     */
    fun clearSession()

    /**
     * Start session
     * @param roomUrl room url
     * @param name user name
     * @param email user email
     */
    fun startSession(roomUrl: String, name: String, email: String)

    /**
     * Start session
     * @param hash room hash
     */
    fun startSession(hash: String)

    /**
     * Get data available
     * @param onUserData callback on user data available
     * @param onHashData callback on hash data available
     */
    fun getAvailableSessionData(
        onUserData: ((room: String, name: String, email: String) -> Unit),
        onHashData: ((hash: String) -> Unit)
    )
}
