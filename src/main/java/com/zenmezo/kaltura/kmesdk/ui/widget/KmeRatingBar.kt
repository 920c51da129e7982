/*
 * Horizontal row of numbered rating buttons, built once in the property initializer and laid out
 * by the init block. A tap updates the selected state of every button and then reports the number.
 * There is no setter here; only taps change the selection.
 */
package com.zenmezo.kaltura.kmesdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollBtnRatingBinding

/**
 * A row of MAX_RATING buttons numbered from 1; tapping one selects it and every one before it and
 * tells [onRatingSelected] its number.
 */
class KmeRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called after the buttons' selected state is updated; null means taps only change the
     * display.
     */
    var onRatingSelected: ((Int) -> Unit)? = null

    /**
     * Inflating with attachToParent true adds each button to this layout in rating order. The
     * click lambda reads buttons only when tapped, after this list is assigned.
     */
    private val buttons: List<LayoutPollBtnRatingBinding> = (1..MAX_RATING).map { rating ->
        LayoutPollBtnRatingBinding.inflate(LayoutInflater.from(context), this, true).apply {
            // Labels run from 1 to MAX_RATING.
            tvRating.text = rating.toString()
            root.setOnClickListener {
                // Indices start at 0 and ratings at 1, so tapping 3 selects indices 0–2 and clears
                // 3–4.
                buttons.forEachIndexed { index, button -> button.root.isSelected = index < rating }
                onRatingSelected?.invoke(rating)
            }
        }
    }

    /**
     * Runs after buttons is initialized, since initializers run in declaration order.
     */
    init {
        orientation = HORIZONTAL
    }

    companion object {
        /**
         * Sets both the button count and the highest rating reported.
         */
        const val MAX_RATING = 5
    }
}
