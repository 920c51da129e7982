/*
 * Audio-clip player controls that inflate their own layout, let a player drive them through the
 * BaseControlsView overrides, and report user taps back through controlsEventListener. A tap on
 * play/pause picks PLAY or PAUSE from the inherited isPlaying flag and flips that flag at once.
 * updateUI later sets the flag and the icon from the event the player reports. setTimePosition
 * moves the seek bar and the time text together, while setControlsMode and setControlsVisibility
 * act on the whole controls frame.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import com.zenmezo.kaltura.kmesdk.databinding.LayoutAudioClipControlsBinding
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.isVisible
import com.zenmezo.kaltura.resources.util.extension.visible

class AudioClipControlsView : BaseControlsView {

    /**
     * Kotlin runs this initializer after super() returns and before the constructor body, so
     * setupControlsClickHandler already sees the bound views.
     */
    private var binding: LayoutAudioClipControlsBinding =
        LayoutAudioClipControlsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both shorter constructors chain to the three-argument one, so only its body attaches the
     * click handler.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupControlsClickHandler()
    }

    private fun setupControlsClickHandler() {
        binding.ivPlayPause.setOnClickListener {
            // Example: with isPlaying true, a tap sends PAUSE and leaves isPlaying false; the icon
            // does not change until updateUI gets an event.
            if (isPlaying) {
                controlsEventListener?.onEvent(PlayerControlsEvent.PAUSE)
            } else {
                controlsEventListener?.onEvent(PlayerControlsEvent.PLAY)
            }
            // The flag is flipped without waiting for the player, so a second tap sends the
            // opposite event even before updateUI runs.
            isPlaying = !isPlaying
        }
    }

    override fun setSeekBarListener() {
        binding.seekBar.setOnSeekBarChangeListener(
            seekBarListenerAdapter
        )
    }

    fun setAudioName(name: String) {
        binding.tvAudioName.text = name
    }

    override fun isControlsVisible(): Boolean = binding.controlsFrame.isVisible()

    override fun setControlsMode(isEnabled: Boolean) {
        binding.controlsFrame.apply {
            // Sets the frame's own flag; the loop below covers its children.
            this.isEnabled = isEnabled

            forEach {
                setControlsMode(isEnabled, it)
            }
        }
    }

    /**
     * A ViewGroup passed in is not changed itself: each child gets the flag, and child groups are
     * walked recursively. A leaf view passed in directly just gets the flag.
     */
    private fun setControlsMode(enable: Boolean, view: View) {
        if (view is ViewGroup) {
            view.forEach { childView ->
                childView.isEnabled = enable

                if (childView is ViewGroup) {
                    setControlsMode(enable, childView)
                }
            }
        } else {
            view.isEnabled = enable
        }
    }

    override fun setProgressBarVisibility(toShow: Boolean) {
        if (toShow) binding.progressBar.visible() else binding.progressBar.gone()
    }

    override fun setSeekBarVisibility(toShow: Boolean) {
        if (toShow) binding.seekBar.visible() else binding.seekBar.gone()
    }

    override fun setSeekBarProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    override fun getSeekBarProgress(): Int {
        return binding.seekBar.progress
    }

    override fun setSeekBarMode(isEnabled: Boolean) {
        binding.seekBar.isEnabled = isEnabled
    }

    override fun setSeekBarSecondaryProgress(secondaryProgress: Int) {
        binding.seekBar.secondaryProgress = secondaryProgress
    }

    override fun setPlayPauseVisibility(toShow: Boolean) {
        if (toShow) binding.ivPlayPause.visible() else binding.ivPlayPause.gone()
    }

    override fun setTimeVisibility(toShow: Boolean) {
        if (toShow) binding.tvDuration.visible() else binding.tvDuration.gone()
    }

    /**
     * Current time and duration are formatted and filled into the shared time string resource in
     * that order; the seek bar position comes from the inherited progressBarValue.
     */
    override fun setTimePosition(timeSeconds: Long, durationSeconds: Long) {
        val times = arrayOf(
            formatTime(timeSeconds),
            formatTime(durationSeconds)
        )

        setSeekBarProgress(
            progressBarValue(timeSeconds, durationSeconds)
        )

        binding.tvDuration.text = String.format(
            context.getString(com.zenmezo.kaltura.kmesdk.R.string.view_shared_content_text_format_time, *times)
        )
    }

    override fun updateUI(event: PlayerControlsEvent) {
        // Keeps the inherited flag and the button icon in step, so the next tap sends the right
        // event.
        fun setPausePlayState(isPlaying: Boolean) {
            this@AudioClipControlsView.isPlaying = isPlaying
            binding.ivPlayPause.setImageResource(
                if (isPlaying) {
                    com.zenmezo.kaltura.kmesdk.R.drawable.ic_player_pause
                } else {
                    com.zenmezo.kaltura.kmesdk.R.drawable.ic_player_play
                }
            )
        }

        // STOPPED and PAUSE show the play icon, PLAYING and PLAY show the pause icon, and SEEK_TO
        // changes nothing.
        when (event) {
            PlayerControlsEvent.STOPPED,
            PlayerControlsEvent.PAUSE -> {
                setPausePlayState(false)
            }
            PlayerControlsEvent.PLAYING,
            PlayerControlsEvent.PLAY -> {
                setPausePlayState(true)
            }
            else -> {}
        }
    }

    override fun setControlsVisibility(doShow: Boolean) {
        // The base class handles its part of the change before the frame is shown or hidden.
        super.setControlsVisibility(doShow)

        if (doShow) {
            binding.controlsFrame.visible()
        } else {
            binding.controlsFrame.gone()
        }
    }
}
