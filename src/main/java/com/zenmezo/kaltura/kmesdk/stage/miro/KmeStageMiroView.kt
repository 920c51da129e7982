/*
 * Shows stage content in a WebView that has JavaScript enabled, driven by the flows of an injected
 * controller. When attached, the view configures the WebView and launches collectors in the view
 * tree's lifecycle scope. When detached, it cancels them, so collection runs only while the view
 * is attached. Each emitted access link is loaded as a URL. Each true value of the
 * non-valid-conditions flow calls the callback set through onContentNotSupported, if one has been
 * set.
 */
package com.zenmezo.kaltura.kmesdk.stage.miro

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater

import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageMiroViewBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class KmeStageMiroView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "KmeStageScreenSharingView"
    }

    override val fullscreenContent = false

    private var onContentNotSupported: (() -> Unit)? = null

    private var subscriptionJob: Job? = null

    private val miroViewController: IKmeStageMiroViewController by scopedInject(KmeKoinScope.HELPERS)

    internal lateinit var binding: LayoutStageMiroViewBinding

    init {
        binding = LayoutStageMiroViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onContentNotSupported(block: () -> Unit) {
        onContentNotSupported = block
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d(TAG, "onAttachedToWindow")

        setupUI()

        subscribe(miroViewController)
    }

    private fun setupUI() = binding.webView.apply {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(false)
    }

    // Loads each new access link and reports unsupported content while the view is attached
    private fun subscribe(controller: IKmeStageMiroViewController) {
        // If the view tree has no lifecycle owner, the job stays null and no flow is collected.
        subscriptionJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            launch {
                // A state flow gives its current value to each new collector, so the latest link
                // is loaded again on every attach.
                controller.accessLink.collect {
                    binding.webView.loadUrl(it)
                }
            }

            launch {
                controller.nonValidConditions.filter { it }.collect {
                    onContentNotSupported?.invoke()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(TAG, "onDetachedFromWindow")
        // Cancelling the parent job also cancels both child collectors.
        subscriptionJob?.cancel()
        subscriptionJob = null
    }
}
