package com.zenmezo.kaltura.kmesdk.ui.widget.overlap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmesdk.databinding.LayoutOverlapViewBinding

/**
 * A frame with a full-size content area and a small card laid over it (layout_overlap_view:
 * contentLayout and resizableLayout). Tapping the card asks the listener to swap what each area
 * shows.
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
     * Told when the overlapped card is tapped; null leaves the tap without effect.
     */
    var overlapListener: OnOverlapListener? = null

    init {
        binding.resizableLayout.setOnClickListener {
            overlapListener?.onSwitchContent()
        }
    }

    /**
     * Swaps the content shown full size with the one in the overlapped card.
     */
    interface OnOverlapListener {
        /**
         * The overlapped card was tapped.
         */
        fun onSwitchContent()
    }
}
