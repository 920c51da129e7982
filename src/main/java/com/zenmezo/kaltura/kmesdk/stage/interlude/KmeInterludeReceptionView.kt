/*
 * Shows a stage interlude screen: a timer, a title, a description, and either an image or a video
 * player inside a card over a blurred background. When the view is attached, it starts one
 * coroutine per flow of the injected interlude view controller. These run in the lifecycle scope
 * of the nearest view-tree lifecycle owner, and each one writes its latest value into the inflated
 * binding. The media and video-ready flows both switch the progress bar and the media container,
 * so what shows depends on which emitted last. On detach, the player view is removed and every
 * collecting job is cancelled.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.databinding.LayoutInterludeReceptionBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.kmesdk.util.extensions.glideBlurred
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.invisible
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KmeInterludeReceptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KmeKoinComponent {

    private val interludeViewController: IKmeStageInterludeViewController by
            scopedInject(KmeKoinScope.HELPERS)

    /**
     * Passing true attaches the inflated layout to this FrameLayout during construction, so the
     * binding's views exist before any flow is collected.
     */
    private val binding: LayoutInterludeReceptionBinding = LayoutInterludeReceptionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Collection starts here rather than at construction because ViewTreeLifecycleOwner.get
        // walks up the parent chain, and that chain is in place once the view is attached.
        subscribe(interludeViewController)
    }

    private fun subscribe(controller: IKmeStageInterludeViewController) {
        // If no ancestor has a lifecycle owner, get returns null and nothing is collected. The
        // jobs then stay null, and the cancels on detach do nothing.
        ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.run {
            timerJob = launch {
                // Timer, title and description follow one pattern: a label is shown only when its
                // text is neither null nor empty.
                controller.timer.collect { time ->
                    binding.tvTimer.text = time
                    binding.tvTimer.setVisibility(!time.isNullOrEmpty())
                }
            }

            titleJob = launch {
                controller.title.collect { title ->
                    binding.tvTitle.text = title
                    binding.tvTitle.setVisibility(!title.isNullOrEmpty())
                }
            }

            descriptionJob = launch {
                controller.description.collect { description ->
                    binding.tvDescription.text = description
                    binding.tvDescription.setVisibility(!description.isNullOrEmpty())
                }
            }

            mediaJob = launch {
                controller.media.collect { state ->
                    binding.cardView.visible()
                    binding.ivImage.gone()
                    binding.mediaView.gone()

                    when (state) {
                        is IKmeStageInterludeViewController.MediaUIState.Undefined -> {
                            // Undefined hides this whole reception view, not just the card.
                            this@KmeInterludeReceptionView.gone()
                        }
                        is IKmeStageInterludeViewController.MediaUIState.Image -> {
                            binding.ivBackground.glideBlurred(state.url)

                            binding.ivImage.visible()
                            binding.ivImage.glide(
                                imageUrl = state.url,
                                onSizeReady = {
                                    this@KmeInterludeReceptionView.visible()
                                    binding.progressBar.gone()
                                }
                            )
                        }
                        is IKmeStageInterludeViewController.MediaUIState.Video -> {
                            this@KmeInterludeReceptionView.visible()
                            (binding.cardView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"

                            binding.ivBackground.glideBlurred(state.thumbnailUrl)

                            // An Android view can have only one parent, so onDetachedFromWindow
                            // removes the player view again; that is what allows it to be added
                            // here on the next attach.
                            binding.mediaView.addView(interludeViewController.getPlayerView())

                            binding.toggleMute.setOnClickListener {
                                interludeViewController.toggleMute()
                            }
                        }
                    }
                }
            }

            muteJob = launch {
                controller.mute.collect { mute ->
                    when (mute) {
                        // A null mute state hides the button entirely.
                        null -> {
                            binding.toggleMute.gone()
                        }
                        // True shows the unmute label and false the mute label; a click, wired in
                        // the video case, calls toggleMute on the controller.
                        true -> {
                            binding.toggleMute.visible()
                            binding.toggleMute.text = context.getString(R.string.view_interlude_button_unmute)
                        }
                        false -> {
                            binding.toggleMute.visible()
                            binding.toggleMute.text = context.getString(R.string.view_interlude_button_mute)
                        }
                    }
                }
            }

            videoReadyJob = launch {
                controller.videoReady.collect { ready ->
                    when (ready) {
                        null -> {
                            binding.progressBar.gone()
                            binding.mediaView.gone()
                        }
                        true -> {
                            binding.progressBar.gone()
                            binding.mediaView.visible()
                        }
                        false -> {
                            binding.progressBar.visible()
                            // While the video is not ready, the container is made invisible rather
                            // than gone, so it keeps its size in the card under the progress bar.
                            binding.mediaView.invisible()
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.mediaView.removeAllViews()
        // Cancelling here stops collection even when the lifecycle scope outlives this view, for
        // example when the view is removed while its owner is still active.
        timerJob?.cancel()
        titleJob?.cancel()
        descriptionJob?.cancel()
        mediaJob?.cancel()
        muteJob?.cancel()
        videoReadyJob?.cancel()
    }

    /**
     * These handles to the collecting coroutines exist only so onDetachedFromWindow can cancel
     * them; each attach replaces them.
     */
    private var timerJob: Job? = null
    private var titleJob: Job? = null
    private var descriptionJob: Job? = null
    private var mediaJob: Job? = null
    private var muteJob: Job? = null
    private var videoReadyJob: Job? = null
}
