/*
 * Forwards session join and leave events to the SDK tracker and runs a coroutine loop on the IO
 * dispatcher that calls the subscribed callback every ten seconds until stopped. The callback can
 * call trackAnalytics, which sends a ping once the WebRTC statistics module returns total delta
 * bytes.
 */
package com.zenmezo.kaltura.kmeapplication.util.analytics

import android.util.Log
import com.zenmezo.kaltura.kmesdk.KME
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AnalyticsAwareDelegate(private val kmeSdk: KME) : IAnalyticsAware {
    private var onTakeStatistics: (() -> Unit)? = null

    private var updateJob: Job? = null

    override fun subscribeForAnalyticsTracking(onTakeStatistics: (() -> Unit)?) {
        this.onTakeStatistics = onTakeStatistics
    }

    override fun joinSession() {
        kmeSdk.tracker.beaconJoinSession()
    }

    override fun leftSession() {
        Log.i("Analytics--->>", "The client has left the session")
        kmeSdk.tracker.beaconLeftSession()
        stopAnalyticsTracking()
    }

    override fun startAnalyticsTracking() {
        // While a loop is running, repeated starts do nothing.
        if (updateJob != null) {
            return
        }

        updateJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // The callback is read on each pass, so one subscribed after start is used from
                // the next tick; the first call happens immediately.
                onTakeStatistics?.invoke()
                delay(TRACKING_DELAY)
            }
        }
    }

    override fun trackAnalytics(
        soundMode: Int?,
        tabMode: Int?,
        screenMode: Int?,
        cameraMode: Int?,
        microphoneMode: Int?
    ) {
        kmeSdk.roomController.webRtcStatisticsModule.getTotalDeltaBytes {
            kmeSdk.tracker.beaconPing(soundMode, tabMode, screenMode, cameraMode, microphoneMode, it)
        }
    }

    override fun stopAnalyticsTracking() {
        updateJob?.run {
            // Clearing the reference here is what lets a later start launch a new loop.
            if (isActive) {
                cancel()
                updateJob = null
            }
        }
    }

    companion object {
        private const val TRACKING_DELAY: Long = 10_000
    }
}
