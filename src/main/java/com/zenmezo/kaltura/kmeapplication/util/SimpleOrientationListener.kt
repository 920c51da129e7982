/*
 * Sorts the sensor's raw rotation into portrait or landscape and calls onSimpleOrientationChanged
 * only when that class changes. As with any OrientationEventListener, callers must enable() the
 * listener before readings arrive and disable() it afterwards.
 */
package com.zenmezo.kaltura.kmeapplication.util

import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener

/**
 * Turns the sensor's degrees into Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE and
 * reports each change once.
 */
abstract class SimpleOrientationListener(context: Context) : OrientationEventListener(context) {

    /**
     * UNDEFINED matches neither result, so the first known reading is always reported.
     */
    private var lastOrientation = Configuration.ORIENTATION_UNDEFINED

    override fun onOrientationChanged(degrees: Int) {
        if (degrees == ORIENTATION_UNKNOWN) return
        // For example, 90 and 300 give landscape, while 0, 150 and 320 give portrait.
        val orientation = if (degrees in 45 until 135 || degrees in 225 until 315) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
        if (orientation != lastOrientation) {
            lastOrientation = orientation
            onSimpleOrientationChanged(orientation)
        }
    }

    abstract fun onSimpleOrientationChanged(orientation: Int)
}
