/*
 * Controls the local camera preview. It attaches and detaches renderer views on the publisher
 * stream and switches cameras at most once per second. It also keeps a visibility flag that can be
 * set outright or shown for five seconds by a coroutine timer. The explicit setting and the timer
 * share selfViewEnabled and tmpSelfViewJob: enableSelfView cancels a running timer, and
 * enableSelfViewTmp does nothing while the view is shown without a timer. onCleared cancels the
 * timer.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelfViewViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {

        private val TAG = "SelfViewViewModel"
        private const val SELF_VIEW_DEFAULT_DELAY = 5000L
        private const val SWITCH_CAMERA_DELAY = 1000L
    }

    /**
     * Has no initial value, so observers receive nothing until the first set or post.
     */
    private val selfViewEnabled = MutableLiveData<Boolean>()
    /**
     * Holds the last timed show. stopJob nulls it only while it is still active, so a finished job
     * stays referenced.
     */
    private var tmpSelfViewJob: Job? = null
    private var lastSwitchTime: Long? = null

    val selfViewEnabledLiveData: LiveData<Boolean>
        get() = selfViewEnabled


    fun addSelfRenderer(renderer: com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView) {
        logger.logEvent(TAG, "setSelfRenderer")
        kmeSdk.roomController.peerConnectionModule.addPublisherRenderer(renderer)
    }

    fun removeSelfRenderer(renderer: com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView) {
        logger.logEvent(TAG, "removeSelfRenderer")
        kmeSdk.roomController.peerConnectionModule.removePublisherRenderer(renderer)
    }

    fun switchCamera() {
        val newSwitchTime = System.currentTimeMillis()

        // Throttles switching. With calls at 0 ms and 600 ms, the second is dropped because 600 <
        // 1000, while a call at 1000 ms passes.
        if (lastSwitchTime == null || newSwitchTime - lastSwitchTime!! >= SWITCH_CAMERA_DELAY) {
            lastSwitchTime = newSwitchTime
            logger.logEvent(TAG, "switchCamera")
            kmeSdk.tracker.trackEvent(KmeAnalyticsEvent.RoomCoverSwitchCam)
            // Restarts the five-second window while a timed preview is running, so the new camera
            // is shown for a full period.
            if (tmpSelfViewJob?.isActive == true) {
                startJob()
            }
            kmeSdk.roomController.peerConnectionModule.switchCamera()
        }
    }

    /**
     * @param enable show or hide self view
     */
    fun enableSelfView(enable: Boolean) {
        logger.logEvent(TAG, "enableSelfView $enable")
        if (!enable || tmpSelfViewJob != null) {
            // Cancels a pending timer so it cannot hide the view after it was set.
            stopJob()
        }
        // setValue must run on the main thread, unlike the postValue calls used by the timer.
        selfViewEnabled.value = enable
    }

    /**
     * [isEnable] show self view for 5 sec
     */
    fun enableSelfViewTmp(isEnable: Boolean = true) {
        logger.logEvent(TAG, "enableSelfViewTmp $isEnable")
        // if always show view return
        if (tmpSelfViewJob?.isActive != true && selfViewEnabled.value == true) {
            return
        }

        // This is reached only when a timer is active or the view is not already shown.
        if (isEnable) {
            startJob()
        } else {
            stopJob()
        }
    }

    private fun startJob() {
        // Cancels any earlier timer first, so an older one cannot hide the view early.
        stopJob()
        // Runs in its own scope on Dispatchers.IO, so only stopJob cancels it. If it is cancelled
        // during the delay, the false post never happens and the last shown value remains.
        tmpSelfViewJob = CoroutineScope(Dispatchers.IO).launch {
            selfViewEnabled.postValue(true)
            delay(SELF_VIEW_DEFAULT_DELAY)
            selfViewEnabled.postValue(false)
        }
    }

    private fun stopJob() {
        if (tmpSelfViewJob != null && tmpSelfViewJob!!.isActive) {
            tmpSelfViewJob?.cancel()
            tmpSelfViewJob = null
        }
    }

    override fun onCleared() {
        logger.logEvent(TAG, "onCleared")
        super.onCleared()
        // Cancels the timer so it cannot post after the ViewModel is cleared.
        stopJob()
    }
}
