/*
 * Holds the display state for gallery content: whether it is scaled, whether it may be dragged,
 * and a one-shot signal sent when interlude mode ends. calculateWindowSize sets draggability from
 * the window size class reported by WindowSizeManager. scaleContent toggles the scale flag.
 * toInterludeMode forces scaling on or off and disables dragging. trackEvent passes analytics
 * events to the SDK tracker.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.resources.util.WindowSizeManager.WindowSize.*
import com.zenmezo.kaltura.resources.util.WindowSizeManager

class GalleryContentViewModel constructor(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val windowSizeManager: WindowSizeManager
) : ViewModel() {

    companion object {
        private const val TAG = "GalleryContentViewModel"
    }

    private val contentScale = MutableLiveData<Boolean>()
    private val draggableContent = MutableLiveData<Boolean>()
    /**
     * This remembers the last enable value given to toInterludeMode, so init fires only when
     * interlude mode goes from true to false.
     */
    private var isInterlude = false
    private val init = LiveEvent<Boolean>()

    val contentScaleLiveData: LiveData<Boolean> = contentScale

    val draggableContentLiveData: LiveData<Boolean> = draggableContent

    val initLiveData: LiveEvent<Boolean> = init

    fun calculateWindowSize(activity: Activity, container: ViewGroup) {
        windowSizeManager.getWindowSize(activity, container) { windowSize ->
            val isDraggable = when (windowSize) {
                // The when has no else branch, so it must list every WindowSize value. Only
                // COMPACT windows disable dragging.
                MEDIUM, EXPANDED -> true
                COMPACT -> false
            }
            draggableContent.value = isDraggable
        }
    }

    fun scaleContent() {
        logger.logEvent(TAG, "scaleContent() ${contentScale.value}")
        // A null value becomes true, so the first call scales the content. After that, each call
        // flips the flag: true becomes false and false becomes true.
        contentScale.value?.let {
            contentScale.value = !it
        } ?: run {
            contentScale.value = true
        }
    }

    fun toInterludeMode(enable: Boolean = true) {
        logger.logEvent(TAG, "toFullScreenMode() ${contentScale.value}")
        // Calling with true and then false fires init once. A second call with false does not fire
        // it again, because isInterlude is already false.
        if (isInterlude && !enable) {
            init.value = true
        }
        isInterlude = enable
        contentScale.value = enable
        // Dragging stays off after either call until calculateWindowSize runs again.
        draggableContent.value = false
    }

    fun trackEvent(event: KmeAnalyticsEvent) {
        kmeSdk.tracker.trackEvent(event)
    }

    override fun onCleared() {
        super.onCleared()
        logger.logEvent(TAG, "onCleared")
    }
}
