/*
 * A stage view for unsupported content. It inflates its layout into itself and never asks for
 * fullscreen. It keeps only the latest unsupported-content callback it is given.
 */
package com.zenmezo.kaltura.kmesdk.stage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zenmezo.kaltura.kmesdk.databinding.LayoutStageUnsupportedViewBinding

internal class KmeStageUnsupportedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KmeStageView(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated layout becomes this view's child while the view is
     * being constructed.
     */
    private var binding = LayoutStageUnsupportedViewBinding.inflate(LayoutInflater.from(context), this, true)
    override val fullscreenContent: Boolean = false
    private var onContentNotSupported: (() -> Unit)? = null

    override fun onContentNotSupported(block: () -> Unit) {
        // Overwrites any earlier block, so a second registration replaces the first.
        onContentNotSupported = block
    }
}
