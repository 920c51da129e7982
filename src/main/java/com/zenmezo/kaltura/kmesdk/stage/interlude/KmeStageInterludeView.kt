/*
 * A full-screen stage view that, while attached to a window, swaps in an interlude layout each
 * time the injected controller's interludeType flow emits. It also forwards the view tree owner's
 * start and stop lifecycle events to the same controller. On attach it starts the collection in
 * the owner's lifecycle scope and registers a lifecycle observer. On detach it cancels that
 * collection, clears the container and unregisters the observer.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageInterludeViewBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KmeStageInterludeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "KmeStageInterludeView"
    }

    /**
     * One controller instance, taken from the HELPERS Koin scope, serves both the interlude
     * collection and the lifecycle forwarding.
     */
    private val interludeViewController: IKmeStageInterludeViewController by scopedInject(KmeKoinScope.HELPERS)

    private val binding: LayoutStageInterludeViewBinding

    /**
     * Each call to onContentNotSupported replaces the stored callback.
     */
    private var onContentNotSupported: (() -> Unit)? = null

    /**
     * Null before the first attach, after detach, or when no lifecycle owner was found.
     */
    private var interludeJob: Job? = null

    override val fullscreenContent: Boolean = true

    init {
        val inflater = LayoutInflater.from(context)
        // binding.root is the container whose children are replaced on each emission.
        binding = LayoutStageInterludeViewBinding.inflate(inflater, this, true)
    }

    override fun onContentNotSupported(block: () -> Unit) {
        onContentNotSupported = block
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d(TAG, "onAttachedToWindow")
        subscribe(interludeViewController)
        val lifecycleOwner = ViewTreeLifecycleOwner.get(this)
        lifecycleOwner?.lifecycle?.addObserver(lifecycleEventObserver)
    }

    // Every interlude layout is currently shown with the reception view
    private fun subscribe(interludeViewController: IKmeStageInterludeViewController) {
        // Collection runs in the lifecycle scope of the view tree owner and is cancelled on
        // detach. If no owner is set, nothing is collected.
        interludeJob?.cancel()
        interludeJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            // The emitted value is not read: every emission builds a new reception view and
            // replaces all previous children, so one interlude view remains.
            interludeViewController.interludeType.collect {
                val interlude = KmeInterludeReceptionView(context)
                binding.root.removeAllViews()
                binding.root.addView(interlude)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(TAG, "onDetachedFromWindow")
        // Stopping collection first means no later emission can add a view to the cleared
        // container.
        interludeJob?.cancel()
        interludeJob = null
        binding.root.removeAllViews()
        val lifecycleOwner = ViewTreeLifecycleOwner.get(this)
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleEventObserver)
    }

    /**
     * Only ON_START and ON_STOP reach the controller.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                interludeViewController.onApplicationStart()
            }
            Lifecycle.Event.ON_STOP -> {
                interludeViewController.onApplicationStop()
            }
            else -> {
                /* no op */
            }
        }
    }
}
