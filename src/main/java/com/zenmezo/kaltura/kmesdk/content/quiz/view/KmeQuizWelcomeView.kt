/*
 * Shows a quiz's name and a start button; init fills in the name and makes each tap on the button
 * call onQuizStarted.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizWelcomeBinding

internal class KmeQuizWelcomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IKmeQuizWelcomeView {

    /**
     * Inflated with this view as parent and attached at once, so the layout's views become this
     * ConstraintLayout's own children.
     */
    private val viewBinding = LayoutQuizWelcomeBinding.inflate(LayoutInflater.from(context), this, true)

    override fun init(quizName: String, onQuizStarted: () -> Unit) {
        viewBinding.run {
            tvQuizName.text = quizName
            btnStartQuiz.setOnClickListener { onQuizStarted() }
        }
    }
}
