/*
 * Renders a whiteboard stage by wiring a controller's flows into the slides view that is inflated
 * into this layout. While the view is attached to a window, one parent job runs separate
 * collectors for config, drawings, background, laser state and schema errors, and each collector
 * pushes its updates into the slides view. Detaching cancels that job, and attaching again cancels
 * any earlier job before subscribing afresh.
 */
package com.zenmezo.kaltura.kmesdk.stage.whiteboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageWhiteboardViewBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

class KmeStageWhiteboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    override val fullscreenContent: Boolean = false

    /**
     * Stays null until a block is registered, so a schema error raised before registration reaches
     * no callback.
     */
    private var onContentNotSupported: (() -> Unit)? = null

    /**
     * Parent of the five collector coroutines, so cancelling this one job stops them all together.
     */
    private var subscriptionJob: Job? = null

    private val imageViewController: IKmeStageWhiteboardViewController by scopedInject(KmeKoinScope.HELPERS)

    private val binding: LayoutStageWhiteboardViewBinding =
        LayoutStageWhiteboardViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onContentNotSupported(block: () -> Unit) {
        onContentNotSupported = block
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling first keeps a repeated attach from leaving a second set of collectors writing
        // to the same slides view.
        subscriptionJob?.cancel()
        subscribe(imageViewController)
    }

    override fun onDetachedFromWindow() {
        subscriptionJob?.cancel()
        subscriptionJob = null
        super.onDetachedFromWindow()
    }

    private fun subscribe(controller: IKmeStageWhiteboardViewController) {
        // Collectors run in the view tree's lifecycle scope, so they stop when that owner is
        // destroyed or the view is detached; with no owner set, nothing is subscribed.
        subscriptionJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {

            launch {
                // Null configs are skipped, and zoom is enabled again after every init.
                controller.config.filterNotNull().collect { config ->
                    binding.slidesView.init(config)
                    binding.slidesView.setZoomEnabled(true)
                }
            }

            launch {
                controller.whiteboard.collect { drawings ->
                    binding.slidesView.setDrawings(drawings)
                }
            }

            launch {
                controller.background.collect { backgroundType ->
                    binding.slidesView.updateBackground(backgroundType)
                }
            }

            launch {
                // ShowLaser moves the pointer to its point, and HideLaser removes it.
                controller.laser.collect { laserState ->
                    when (laserState) {
                        is IKmeStageWhiteboardViewController.LaserState.ShowLaser -> {
                            binding.slidesView.updateLaserPosition(laserState.point)
                        }
                        is IKmeStageWhiteboardViewController.LaserState.HideLaser -> {
                            binding.slidesView.hideLaser()
                        }
                    }
                }
            }

            // Only raised schema errors notify the content-not-supported callback
            launch {
                // Only true values pass the filter, so a false value never fires the callback.
                controller.schemaError.filter { it }.collect {
                    onContentNotSupported?.invoke()
                }
            }
        }
    }
}
