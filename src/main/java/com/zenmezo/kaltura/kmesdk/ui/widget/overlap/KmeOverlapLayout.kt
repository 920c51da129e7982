package com.zenmezo.kaltura.kmesdk.ui.widget.overlap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmesdk.databinding.LayoutOverlapViewBinding

/**
 * A frame with a full-size content area and a small card laid over it (layout_overlap_view:
 * contentLayout and resizableLayout).
 */
class KmeOverlapLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutOverlapViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The card a fragment is overlapped in (by its id), shown only while it holds one.
     */
    val overlapContainer: View
        get() = binding.resizableLayout

    /**
     * Swaps the content shown full size with the one in the overlapped card.
     */
    interface OnOverlapListener {
        fun onSwitchContent()
    }
}
