/*
 * Shows a count of seconds as hours, minutes and seconds using a format string resource; each
 * setSeconds call replaces the whole text.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zenmezo.kaltura.kmeapplication.R
import java.util.concurrent.TimeUnit

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setSeconds(seconds: Long) {
        val secondsInMinute = TimeUnit.MINUTES.toSeconds(1)
        val secondsInHour = TimeUnit.HOURS.toSeconds(1)

        // Hours do not wrap at 24; for 3725 seconds, hours is 1, the remainder of 125 gives 2
        // minutes, and 5 seconds are left over.
        val hours = seconds / secondsInHour

        val grossRemainder = seconds % secondsInHour
        val minutes = grossRemainder / secondsInMinute

        val sec = grossRemainder % secondsInMinute

        text = String.format(
            context.getString(R.string.view_recording_text_format_time),
            hours,
            minutes,
            sec
        )
    }
}
