/*
 * Classifies the activity window as compact, medium or expanded from its width and height in dp,
 * caches the result and reports it through a callback. The first call with an activity adds a
 * hidden view to the container, so each configuration change recomputes the size and calls that
 * first callback again. Once a size is cached, later calls only hand it to their own callback.
 */
package com.zenmezo.kaltura.resources.util

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.window.layout.WindowMetricsCalculator
import kotlin.math.min

class WindowSizeManager {

    var windowSize: WindowSize? = null
        private set

    fun getWindowSize(
        activity: Activity?,
        container: ViewGroup?,
        onWindowSize: ((size: WindowSize) -> Unit),
    ) {
        // Once a size is cached, it is returned at once and no further helper view is added. With
        // no cache and a null activity, nothing happens.
        if (windowSize != null) {
            onWindowSize.invoke(windowSize!!)
        } else if (activity != null) {
            // Hidden helper view that recomputes the size on configuration changes
            val view = object : View(activity) {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    super.onConfigurationChanged(newConfig)
                    computeWindowSize(activity, onWindowSize)
                }
            }
            view.id = View.generateViewId()
            // With a null container the view is never attached, so only the single computation
            // below runs.
            container?.addView(view)
            computeWindowSize(activity, onWindowSize)
        }
    }

    private fun computeWindowSize(
        activity: Activity,
        onWindowSize: (size: WindowSize) -> Unit,
    ) {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)

        // Dividing pixels by density gives dp; for example, 1080 px at density 2.625 is about 411
        // dp, which is compact.
        val widthDp = metrics.bounds.width() / activity.resources.displayMetrics.density
        val widthSize = when {
            widthDp < 600f -> WindowSize.COMPACT
            widthDp < 840f -> WindowSize.MEDIUM
            else -> WindowSize.EXPANDED
        }

        val heightDp = metrics.bounds.height() / activity.resources.displayMetrics.density
        val heightSize = when {
            heightDp < 480f -> WindowSize.COMPACT
            heightDp < 900f -> WindowSize.MEDIUM
            else -> WindowSize.EXPANDED
        }
        // The smaller class of the two axes wins: a 900 x 400 dp window is expanded by width but
        // compact by height, so it is COMPACT. Each index matches its declaration position, which
        // the values() lookup relies on.
        windowSize = WindowSize.values()[min(widthSize.index, heightSize.index)]
        onWindowSize.invoke(windowSize!!)
    }

    enum class WindowSize(val index: Int) {
        COMPACT(0),
        MEDIUM(1),
        EXPANDED(2)
    }
}
