package com.zenmezo.kaltura.kmesdk.content.playkit.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Player controls over shared media: play/pause, a seek bar and the time. What the user does goes
 * to controlsEventListener; a seek is reported as SEEK_TO once the user lets go of the seek bar,
 * and getSeekBarProgress() then tells where to (in percent of the duration). A tap on the view
 * shows or hides the controls, and while media plays they hide by themselves a few seconds after
 * the last change.
 */
abstract class BaseControlsView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Whether the controls show the playing state, so the play/pause button pauses
     */
    var isPlaying: Boolean = false

    var controlsEventListener: OnControlsEventListener? = null

    private val autoHide = Runnable { setControlsVisibility(false) }

    /**
     * Keeps the controls shown while the user drags the seek bar
     */
    protected val seekBarListenerAdapter = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            removeCallbacks(autoHide)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            controlsEventListener?.onEvent(PlayerControlsEvent.SEEK_TO)
            resetAutoHideControls()
        }
    }

    init {
        setOnClickListener { setControlsVisibility(!isControlsVisible()) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subclasses have their views only once constructed, so the seek bar is wired here
        setSeekBarListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(autoHide)
    }

    protected abstract fun setSeekBarListener()

    abstract fun isControlsVisible(): Boolean
    abstract fun setControlsMode(isEnabled: Boolean)
    abstract fun setProgressBarVisibility(toShow: Boolean)
    abstract fun setSeekBarVisibility(toShow: Boolean)
    abstract fun setSeekBarProgress(progress: Int)
    abstract fun getSeekBarProgress(): Int
    abstract fun setSeekBarMode(isEnabled: Boolean)
    abstract fun setSeekBarSecondaryProgress(secondaryProgress: Int)
    abstract fun setPlayPauseVisibility(toShow: Boolean)
    abstract fun setTimeVisibility(toShow: Boolean)

    /**
     * Shows the position and moves the seek bar to it.
     */
    abstract fun setTimePosition(timeSeconds: Long, durationSeconds: Long)

    /**
     * Shows the player's state.
     */
    abstract fun updateUI(event: PlayerControlsEvent)

    /**
     * Subclasses show or hide their controls after calling this.
     */
    open fun setControlsVisibility(doShow: Boolean) {
        if (doShow) resetAutoHideControls() else removeCallbacks(autoHide)
    }

    /**
     * Starts the auto-hide delay again; it runs only while media plays.
     */
    protected fun resetAutoHideControls() {
        removeCallbacks(autoHide)
        if (isPlaying) postDelayed(autoHide, AUTO_HIDE_DELAY_MS)
    }

    /**
     * 65 gives "01:05", 3725 gives "1:02:05".
     */
    protected fun formatTime(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, secs)
        }
    }

    /**
     * The position in percent of the duration, the seek bar's scale; 0 when the duration is
     * unknown.
     */
    protected fun progressBarValue(timeSeconds: Long, durationSeconds: Long): Int =
        if (durationSeconds > 0) (timeSeconds * SEEK_BAR_MAX / durationSeconds).toInt().coerceIn(0, SEEK_BAR_MAX) else 0

    fun interface OnControlsEventListener {
        fun onEvent(event: PlayerControlsEvent)
    }

    private companion object {
        const val AUTO_HIDE_DELAY_MS = 3000L
        const val SEEK_BAR_MAX = 100
    }
}
