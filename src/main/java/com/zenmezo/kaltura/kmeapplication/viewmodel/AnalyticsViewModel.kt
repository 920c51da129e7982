/*
 * Exposes analytics tracking to the UI by forwarding every IAnalyticsAware call to an
 * AnalyticsAwareDelegate built on the SDK. At construction it registers a callback that reports
 * the current sound, camera and microphone flags whenever the delegate asks for statistics. Tab
 * and screen modes are always reported as 2. Tracking begins only when startTracking is called,
 * and it is stopped when the ViewModel is cleared.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.analytics.AnalyticsAwareDelegate
import com.zenmezo.kaltura.kmeapplication.util.analytics.IAnalyticsAware
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME

class AnalyticsViewModel constructor(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel(), IAnalyticsAware {

    companion object {
        private const val TAG = "AnalyticsViewModel"
    }

    /**
     * The delegate is declared above the init block, so it is already built when init subscribes
     * through it. Moving this line below init would make the subscribe call run against a null
     * delegate.
     */
    private val delegate: IAnalyticsAware = AnalyticsAwareDelegate(kmeSdk)

    /**
     * These flags are read each time the callback fires, so the next report reflects later
     * changes. With the defaults the report is sound 2, camera 1, microphone 1.
     */
    var soundMode = true
    var cameraMode = false
    var microphoneMode = false

    init {
        // Modes are reported as 2 when on and 1 when off
        subscribeForAnalyticsTracking {
            trackAnalytics(
                soundMode = if (soundMode)
                    2
                else
                    1,
                tabMode = 2,
                screenMode = 2,
                cameraMode = if (cameraMode)
                    2
                else
                    1,
                microphoneMode = if (microphoneMode)
                    2
                else
                    1,
            )
        }
    }

    /**
     * This is the public entry point that starts the delegate's tracking, pairing with the stop
     * call in onCleared.
     */
    fun startTracking() {
        startAnalyticsTracking()
    }

    override fun onCleared() {
        logger.logEvent(TAG, "onCleared")
        super.onCleared()
        // The stop call is made after super.onCleared, so tracking ends on every clear, even if
        // start was never called.
        stopAnalyticsTracking()
    }

    override fun joinSession() {
        delegate.joinSession()
    }

    override fun leftSession() {
        delegate.leftSession()
    }

    override fun startAnalyticsTracking() {
        delegate.startAnalyticsTracking()
    }

    override fun stopAnalyticsTracking() {
        delegate.stopAnalyticsTracking()
    }

    override fun subscribeForAnalyticsTracking(onTakeStatistics: (() -> Unit)?) {
        delegate.subscribeForAnalyticsTracking(onTakeStatistics)
    }

    override fun trackAnalytics(
        soundMode: Int?,
        tabMode: Int?,
        screenMode: Int?,
        cameraMode: Int?,
        microphoneMode: Int?
    ) {
        delegate.trackAnalytics(
            soundMode = soundMode,
            tabMode = tabMode,
            screenMode = screenMode,
            cameraMode = cameraMode,
            microphoneMode = microphoneMode
        )
    }
}
