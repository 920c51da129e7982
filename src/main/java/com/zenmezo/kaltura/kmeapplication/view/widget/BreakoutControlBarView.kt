/*
 * Control bar for a breakout room that shows the room name, a call-host button, a notifications
 * bell with a badge, and a countdown to the room's end time. Callers push state in through the
 * setters and register click callbacks. The call-host button's text and enabled state follow
 * CalledHostState. The countdown is a coroutine on the main dispatcher that runs a tick lambda
 * once per second. That lambda is kept after the job stops, so the countdown stops when the view
 * is detached and starts again when it is reattached.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutNotificationsBellBinding
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutRoomBorControlsBinding
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.invisible
import com.zenmezo.kaltura.resources.util.extension.visible
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BreakoutControlBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutRoomBorControlsBinding.inflate(LayoutInflater.from(context), this)

    enum class CalledHostState {
        CALLED_BY_SELF, CALLED_BY_USER, NOT_CALLED
    }

    private var timerJob: Job? = null
    /**
     * Holds the last tick lambda so onAttachedToWindow can restart the countdown after a detach.
     */
    private var timerTick: (() -> Unit)? = null
    private val timerScope = CoroutineScope(Dispatchers.Main)
    /**
     * These flags mirror the enable setters; the room-name listener checks its flag because
     * setting a click listener makes a view clickable again.
     */
    private var isRoomClickEnabled: Boolean = false
    private var isCallHostEnabled: Boolean = false

    fun setRoomClickEnabled(isEnable: Boolean) {
        isRoomClickEnabled = isEnable
        // A resource id of 0 removes the end drawable, so the chevron appears only while the room
        // can be opened.
        val roomNameIcon = if (isEnable) R.drawable.ic_chevron_16 else 0
        binding.btnBorRoomName.isClickable = isEnable
        binding.btnBorRoomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, roomNameIcon, 0)
    }

    fun setCallHostClickEnabled(isEnable: Boolean) {
        isCallHostEnabled = isEnable
        binding.btnBorCallHost.isEnabled = isEnable
        binding.btnBorCallHost.isClickable = isEnable
    }

    fun showCallHostButton(isVisible: Boolean) {
        // Uses invisible rather than gone, so the button keeps its space in the layout.
        if (isVisible) binding.btnBorCallHost.visible() else binding.btnBorCallHost.invisible()
    }

    fun showNotificationsButton(isVisible: Boolean, counter: Int = 0) {
        if (isVisible) {
            val bell: LayoutNotificationsBellBinding = binding.btnBorAlertsNotificationsBell
            // A positive counter shows the badge and tints the bell white; zero or a negative
            // value hides the badge and removes the tint. Hiding the whole button also resets
            // both, so it reappears untinted.
            if (counter > 0) {
                bell.tvBadge.text = maxBadgeNumber(counter)
                bell.tvBadge.visible()
                bell.btnBorAlertsNotifications.setColorFilter(Color.WHITE)
            } else {
                bell.tvBadge.gone()
                bell.btnBorAlertsNotifications.clearColorFilter()
            }
            binding.btnBorAlertsNotificationsContainer.visible()
        } else {
            binding.btnBorAlertsNotificationsBell.btnBorAlertsNotifications.clearColorFilter()
            binding.btnBorAlertsNotificationsBell.tvBadge.gone()
            binding.btnBorAlertsNotificationsContainer.gone()
        }
    }

    fun setCalledHostState(calledHostState: CalledHostState) {
        val stringRes = when (calledHostState) {
            CalledHostState.CALLED_BY_SELF -> {
                setCallHostClickEnabled(true)
                R.string.view_breakout_button_cancel_call_host
            }
            CalledHostState.CALLED_BY_USER -> {
                // When another user has already called the host, the button shows that text and is
                // disabled, so it cannot be pressed again.
                setCallHostClickEnabled(false)
                R.string.view_breakout_text_host_called
            }
            CalledHostState.NOT_CALLED -> {
                setCallHostClickEnabled(true)
                R.string.view_breakout_button_call_host
            }
        }
        binding.btnBorCallHost.setText(stringRes)
    }

    fun setBreakoutRoomName(name: String = "") {
        binding.btnBorRoomName.text = name
    }

    fun setTimer(startTime: Long? = 0L, endTime: Long? = 0L) {
        // The timer is hidden when either time is exactly 0, when the end time has passed, or when
        // the end time is null, because null counts as 0 and the current time is always later. A
        // null start time on its own does not hide it.
        if ((startTime != null && startTime == 0L) || (endTime != null && endTime == 0L) || System.currentTimeMillis() > (endTime ?: 0L)) {
            binding.btnBorTime.gone()
        } else {
            binding.btnBorTime.visible()
            startTimerJob {
                val timer = if (endTime != null) (endTime - System.currentTimeMillis()) else 0L
                // Once the remaining time goes negative, the tick leaves the last text in place
                // while the job keeps running.
                if (timer < 0L) return@startTimerJob
                val timerText = formatTime(timer)
                binding.btnBorTime.text = timerText
            }
        }
    }

    fun setTimerClickListener(callback: () -> Unit) {
        binding.btnBorTime.setOnClickListener { callback.invoke() }
    }

    fun setRoomClickListener(callback: () -> Unit) {
        binding.btnBorRoomName.setOnClickListener {
            if (isRoomClickEnabled) callback.invoke()
        }
    }

    fun setCallHostClickListener(callback: () -> Unit) {
        binding.btnBorCallHost.setOnClickListener { callback.invoke() }
    }

    fun setNotificationsClickListener(callback: () -> Unit) {
        binding.btnBorAlertsNotificationsBell.btnBorAlertsNotifications.setOnClickListener { callback.invoke() }
    }

    private fun startTimerJob(tickCallback: () -> Unit) {
        // Any running job is cancelled first, so repeated setTimer calls never leave two loops
        // writing the same text.
        stopTimerJob()
        timerTick = tickCallback
        timerJob = timerScope.launch {
            // The tick runs before the first delay, so the text is filled in at once instead of
            // after one second.
            while (isActive) {
                tickCallback.invoke()
                delay(KME_ONE_SECOND)
            }
        }
    }

    private fun stopTimerJob() {
        timerJob?.cancel()
        // Setting this to null is what tells onAttachedToWindow that the job has stopped and may
        // be restarted.
        timerJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val tick = timerTick
        // The countdown restarts only if a tick exists and no job is running, so an attach without
        // an earlier setTimer does nothing.
        if (tick != null && timerJob == null) startTimerJob(tick)
    }

    override fun onDetachedFromWindow() {
        stopTimerJob()
        super.onDetachedFromWindow()
    }

    private fun maxBadgeNumber(count: Int): String {
        // Counts above 9 use the format resource filled with 9, so a count of 12 shows the capped
        // form, while 7 shows as "7".
        return if (count > KME_BADGE_MAX) {
            resources.getString(R.string.view_breakout_text_format_max_character_count, KME_BADGE_MAX)
        } else {
            count.toString()
        }
    }

    private fun formatTime(totalMillis: Long): String {
        // Fractions of a second are truncated; for example, 3,725,000 ms is 3725 s, which gives 1
        // h, 2 min and 5 s, shown as "1:02:05", while 90,500 ms is 90 s, shown as "01:30" without
        // hours.
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(totalMillis)
        val hours = totalSeconds / KME_SECONDS_IN_HOUR
        val minutes = (totalSeconds % KME_SECONDS_IN_HOUR) / KME_SECONDS_IN_MIN
        val seconds = totalSeconds % KME_SECONDS_IN_MIN

        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    companion object {
        private const val KME_BADGE_MAX = 9
        private const val KME_ONE_SECOND = 1L * 1000L //ms
        private const val KME_SECONDS_IN_MIN = 60L
        private const val KME_SECONDS_IN_HOUR = KME_SECONDS_IN_MIN * 60L
    }
}
