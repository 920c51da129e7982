/*
 * Shows the fixed screen that follows a quiz submission by inflating its layout into this
 * ConstraintLayout; the view keeps no state and handles no input itself.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizSubmittedBinding

class KmeQuizSubmittedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutQuizSubmittedBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
