/*
 * Shows a sound level as progress on a bar, from 0 to MAX_VALUE.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutSoundAmplitudeViewBinding

class SoundAmplitudeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutSoundAmplitudeViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Values outside 0..100, such as -1 or 101, are ignored and leave the bar unchanged; accepted
     * values move the bar with animation.
     */
    fun setValue(value: Int) {
        if (value in 0..MAX_VALUE) {
            binding.progressBar.setProgress(value, true)
        }
    }

    companion object {
       const val MAX_VALUE = 100
    }
}
