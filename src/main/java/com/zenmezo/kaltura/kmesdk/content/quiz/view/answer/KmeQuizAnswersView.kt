/*
 * Shows a question's answers in a RecyclerView. init stores the question and builds the adapter
 * with a callback that pairs each chosen answer with that question. It then sets up the list and
 * submits the answers. After that, every measure pass rebinds the rows unless the question is
 * open. init must run first: until then the adapter is null and measuring leaves the list alone.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view.answer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel.Answer
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel.Question
import com.zenmezo.kaltura.kmesdk.content.quiz.view.adapter.KmeQuizAnswersAdapter
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizAnswersBinding

class KmeQuizAnswersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKmeQuizAnswersView {

    /**
     * Inflated and attached to this FrameLayout at construction, so the list exists before init
     * runs.
     */
    private val viewBinding = LayoutQuizAnswersBinding.inflate(LayoutInflater.from(context), this, true)

    private var answersAdapter: KmeQuizAnswersAdapter? = null
    private var question: Question? = null

    override fun init(question: Question, quizViewType: KmeQuizViewType, onAnswered: (Question, Answer) -> Unit) {
        this.question = question
        this.answersAdapter = KmeQuizAnswersAdapter(question, quizViewType) { answer -> onAnswered(question, answer) }

        viewBinding.rvAnswers
            .apply {
                setHasFixedSize(true)
                // With no item animator, the full-range change notifications from onMeasure rebind
                // rows without change animations.
                itemAnimator = null
                layoutManager = LinearLayoutManager(this@KmeQuizAnswersView.context)
                adapter = answersAdapter
            }

        // A question whose answers are null gets an empty list, so the list shows no rows.
        answersAdapter?.submitList(question.answers ?: emptyList())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Re-bind answer items after measuring, except for open questions
        if (question?.type != Question.Type.OPEN) {
            answersAdapter?.run {
                // Rebinds every row from position 0 through itemCount on each measure pass; with
                // zero items nothing is notified. A null question has a null type, so it also
                // reaches this branch.
                notifyItemRangeChanged(0, itemCount)
            }
        }
    }
}
