/*
 * Shows a shared screen on the stage, with the controller injected from the HELPERS scope. On
 * attach it asks the controller to listen for socket events and then collects screenShareReady in
 * the view tree's lifecycle scope: true shows the zoom layout and hands the renderer to the
 * controller, false hides it and has the controller remove the renderer. On detach the collection
 * is cancelled and the renderer removed again, so a later attach starts a fresh collector. The
 * stored onContentNotSupported block is only kept here and is not called by this class.
 */
package com.zenmezo.kaltura.kmesdk.stage.screen

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageScreenSharingViewBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
internal class KmeStageScreenSharingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "KmeStageScreenSharingView"
    }

    /**
     * This content is never shown fullscreen.
     */
    override val fullscreenContent: Boolean = false

    private var onContentNotSupported: (() -> Unit)? = null

    private var screenShareJob: Job? = null

    private val screenSharingController: IKmeStageScreenSharingViewController by scopedInject(KmeKoinScope.HELPERS)

    /**
     * Inflated at construction and attached to this view, so the renderer exists before the view
     * is attached to a window.
     */
    private val binding =
        LayoutStageScreenSharingViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onContentNotSupported(block: () -> Unit) {
        onContentNotSupported = block
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d(TAG, "onAttachedToWindow")
        // Socket listening is started before subscribing, so the flow can change while the
        // collector is being set up; the collector still sees the current value first.
        screenSharingController.listenSocketEvents()
        subscribe(screenSharingController)
    }

    private fun subscribe(controller: IKmeStageScreenSharingViewController) {
        // Without a view-tree lifecycle owner, nothing is collected and no renderer is ever
        // attached. The collector lives in the owner's scope and is cancelled when this view
        // detaches.
        screenShareJob?.cancel()
        screenShareJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // A StateFlow delivers its current value on collection, so the layout and renderer
            // match the existing state right after attach.
            controller.screenShareReady.collect {
                // Visibility follows the flow value: true shows the zoom layout, false hides it.
                binding.zoomLayout.setVisibility(it)
                if (it) {
                    binding.screenShareRenderer.let { renderer ->
                        screenSharingController.setRenderer(renderer)
                    }
                } else screenSharingController.removeRenderer()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(TAG, "onDetachedFromWindow")
        // The collector above is cancelled here and the renderer released.
        screenShareJob?.cancel()
        screenShareJob = null
        // The renderer is removed even if the last value was false.
        screenSharingController.removeRenderer()
    }
}
