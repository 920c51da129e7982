/*
 * Renders a stage image with annotations and a laser pointer by collecting flows from an injected
 * controller and pushing each value into the inflated slides view. Collection starts on attach and
 * is cancelled on detach through one stored job, so only one set of collectors runs at a time.
 * Schema errors from the controller are forwarded to the callback registered through
 * onContentNotSupported.
 */
package com.zenmezo.kaltura.kmesdk.stage.image

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageImageViewBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * View for displaying image content with annotations on stage.
 */
class KmeStageImageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    /**
     * Resolved through scopedInject with the HELPERS scope; every flow collected below comes from
     * this controller.
     */
    private val imageViewController by scopedInject<IKmeStageImageViewController>(KmeKoinScope.HELPERS)

    override val fullscreenContent = false

    internal lateinit var binding: LayoutStageImageViewBinding
    /**
     * Stays null until a caller registers a block, and while null, schema errors have no visible
     * effect.
     */
    internal var onContentNotSupported: (() -> Unit)? = null
    /**
     * Parent of the four collector coroutines, so cancelling it stops all of them together.
     */
    private var subscriptionJob: Job? = null

    override fun onContentNotSupported(block: () -> Unit) {
        onContentNotSupported = block
    }

    init {
        // Inflated with attachToParent set to true, so the layout is already a child of this view
        // before any collector touches binding.
        binding = LayoutStageImageViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribe(imageViewController)
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super runs, so no collector updates the slides view after detach.
        subscriptionJob?.cancel()
        subscriptionJob = null
        super.onDetachedFromWindow()
    }

    private fun subscribe(controller: IKmeStageImageViewController) {
        // Without a lifecycle owner in the view tree nothing is collected. Each attach launches a
        // new set of collectors in the owner's scope, and they stop when that scope ends or when
        // the view detaches.
        subscriptionJob?.cancel()
        subscriptionJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            launch {
                // Null configs are skipped, and each non-null config re-initialises the slides
                // view and enables zoom again.
                controller.config.filterNotNull().collect { config ->
                    binding.slidesView.init(config)
                    binding.slidesView.setZoomEnabled(true)
                }
            }

            launch {
                // A null or empty list clears all drawings, and any other list replaces them.
                controller.annotations.collect { annotations ->
                    if (annotations.isNullOrEmpty()) {
                        binding.slidesView.removeDrawings()
                    } else {
                        binding.slidesView.setDrawings(annotations)
                    }
                }
            }
            launch {
                controller.laser.collect { state ->
                    when (state) {
                        is IKmeStageImageViewController.LaserState.ShowLaser ->
                            binding.slidesView.updateLaserPosition(state.point)
                        is IKmeStageImageViewController.LaserState.HideLaser ->
                            binding.slidesView.hideLaser()
                    }
                }
            }
            launch {
                // Only true values reach the callback, and false emissions are dropped.
                controller.schemaError
                    .filter { it }
                    .collect {
                        onContentNotSupported?.invoke()
                    }
            }
        }
    }
}
