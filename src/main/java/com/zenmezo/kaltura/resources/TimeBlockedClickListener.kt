/*
 * Drops any click that arrives less than interval milliseconds after the last accepted click,
 * using the monotonic elapsed-realtime clock.
 */
package com.zenmezo.kaltura.resources

import android.os.SystemClock
import android.view.View

class TimeBlockedClickListener(
    private var interval: Int = DEFAULT_INTERVAL,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        // For example, with the default of 1000, a click 400 ms after the last accepted one
        // returns here and is dropped.
        if (SystemClock.elapsedRealtime() - lastClickAt < interval) {
            return
        }
        lastClickAt = SystemClock.elapsedRealtime()
        onSafeClick.invoke(v)
    }

    companion object {
        const val DEFAULT_INTERVAL = 1000
    }
}
