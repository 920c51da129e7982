/*
 * Shows video stage content driven by an injected controller. On attach it collects the
 * controller's UI state and loading flows in the view-tree lifecycle owner's scope, and it
 * forwards app start/stop events to the controller. On detach it cancels that collection, removes
 * the player view and unregisters the observer, so each attach starts from a clean state. The
 * preview image shows a thumbnail for previews and audio playback, and the player view replaces it
 * for video.
 */
package com.zenmezo.kaltura.kmesdk.stage.video

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageVideoViewBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.stage.video.IKmeStageVideoViewController.VideoUiState
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KmeStageVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    override val fullscreenContent: Boolean = false
    private var onContentNotSupported: (() -> Unit)? = null
    private var subscriptionJob: Job? = null

    /**
     * Obtained through scopedInject from the HELPERS scope. The lifecycle observer, the
     * subscription and the player view all come from this one instance.
     */
    internal val playerController: IKmeStageVideoViewController by scopedInject(KmeKoinScope.HELPERS)

    internal val binding =
        LayoutStageVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only ON_START and ON_STOP reach the controller; every other lifecycle event is ignored.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> playerController.onApplicationStart()
            Lifecycle.Event.ON_STOP -> playerController.onApplicationStop()
            else -> Unit
        }
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    override fun onContentNotSupported(block: () -> Unit) {
        this.onContentNotSupported = block
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("Stage", "KmeStageVideoView onAttachedToWindow")
        subscribe(playerController)
        // An observer added to a lifecycle that is already started is replayed up to the current
        // state, so onApplicationStart can run right here during attach.
        ViewTreeLifecycleOwner.get(this)?.lifecycle?.addObserver(lifecycleEventObserver)
    }

    private fun subscribe(controller: IKmeStageVideoViewController) {
        // Collectors run in the lifecycle owner's scope and are cancelled on detach or when that
        // owner is destroyed. With no owner, nothing is collected.
        subscriptionJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            // Each StateFlow collect suspends until cancelled, so the two flows need separate
            // child coroutines to be collected side by side.
            launch {
                controller.uiState.collect {
                    // Initial changes nothing, so the views keep whatever the layout or a previous
                    // state left.
                    when(it) {
                        is VideoUiState.Initial -> {}
                        is VideoUiState.Preview -> {
                            binding.preview.visible()
                            it.thumbnail?.let { thumbnail ->
                                binding.preview.glide(thumbnail)
                            }
                        }
                        is VideoUiState.Playing -> {
                            // Audio playback keeps the thumbnail visible and never adds the player
                            // view.
                            if (it.isAudio) {
                                binding.preview.visible()
                                it.thumbnail?.let { thumbnail ->
                                    binding.preview.glide(thumbnail)
                                }
                            } else {
                                binding.preview.gone()
                                // Repeated video Playing emissions would otherwise add the same
                                // view again, and addView throws for a view that already has a
                                // parent.
                                if (binding.videoFrame.childCount == 0) {
                                    binding.videoFrame.addView(playerController.playerView)
                                }
                            }
                        }
                    }
                }
            }
            launch { controller.loading.collect { binding.progressBar.setVisibility(it) } }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("Stage", "KmeStageVideoView onDetachedFromWindow")
        // Cancelling the parent job stops both collectors; clearing it lets the next attach start
        // a fresh subscription.
        subscriptionJob?.cancel()
        subscriptionJob = null
        // Detaches the player view from this frame so a later attach, or another parent, can add
        // it again; this keeps the childCount check accurate.
        binding.videoFrame.removeAllViews()
        // Without removal the controller would still get start/stop events while this view is off
        // screen.
        ViewTreeLifecycleOwner.get(this)?.lifecycle?.removeObserver(lifecycleEventObserver)
    }
}
