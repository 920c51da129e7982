package com.zenmezo.kaltura.kmesdk.module

import android.content.Intent

/**
 * Defaults for stopScreenShare are fixed here, because Kotlin does not let overriding functions
 * redeclare default values.
 */
interface IKmeScreenShareModule : IKmeModule {

    /**
     * Method to start screen sharing
     * @param screenProjectionIntent Intent that starts screen sharing
     * @param onServiceRunning Listener that fires when screen capture service is running
     */
    fun startScreenShare(screenProjectionIntent: Intent, onServiceRunning: () -> Unit)

    /**
     * Method to stop screen sharing
     */
    fun stopScreenShare(silent: Boolean = false, enableConferenceView: Boolean = false)
}
