/*
 * Shows a quiz one question per page in a ViewPager that cannot be swiped, with the quiz name
 * above it, and below it Continue, Review and Submit buttons, previous and next arrows and a
 * question counter. init must run before anything else. It stores the quiz data, the view type and
 * the caller's callbacks, then builds the header, pager, footer and arrows in that order. Page
 * changes from the arrows, Continue, Review or setPage update questionIndex and call
 * updateBottomControls, which also refreshes the footer. Answers to non-open questions go to the
 * caller at once; the answer to an open question is sent only when Submit is pressed on the last
 * page.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewCallback
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.content.quiz.view.adapter.KmeQuizQuestionsAdapter
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizQuestionsBinding
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuizModuleMessage
import com.zenmezo.kaltura.resources.util.extension.hideKeyboard
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

class KmeQuizQuestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IKmeQuizQuestionsView {

    /**
     * Set only by init; reading any lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quizData: KmeQuizModuleMessage.QuizData
    private lateinit var quizViewType: KmeQuizViewType
    private lateinit var canSubmit: () -> Boolean
    private lateinit var hasAnswers: (KmeQuizModel.Question) -> Boolean

    private lateinit var onQuestionChanged: (direction: KmeQuizViewCallback.Direction) -> Unit
    private lateinit var onQuizReviewBeforeSubmit: () -> Unit
    private lateinit var onMediaPreviewClicked: (fileData: KmeQuizModel.Question.FileData) -> Unit
    private lateinit var onQuestionAnswered: (question: KmeQuizModel.Question, answer: KmeQuizModel.Answer) -> Unit
    private lateinit var onQuizSubmitted: () -> Unit
    private lateinit var onBackToSummary: () -> Unit

    private val viewBinding: LayoutQuizQuestionsBinding =
        LayoutQuizQuestionsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Zero-based index of the page shown; the listener and setPage keep it in step with the pager.
     */
    private var questionIndex: Int = 0
    private lateinit var questionsAdapter: KmeQuizQuestionsAdapter
    /**
     * Optional outside listener set through setPageChangeListener; it is called after
     * questionIndex is updated.
     */
    private var quizPageChangeListener: ((position: Int) -> Unit)? = null
    private val onPageChangeListener = object: ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // questionIndex is updated first because the outside listener and updateBottomControls
            // both read it.
            questionIndex = position
            quizPageChangeListener?.let { it(questionIndex) }
            updateBottomControls()
        }
    }

    override fun init(
        quizData: KmeQuizModuleMessage.QuizData,
        quizViewType: KmeQuizViewType,
        canSubmit: () -> Boolean,
        hasAnswers: (KmeQuizModel.Question) -> Boolean,
        onQuestionChanged: (direction: KmeQuizViewCallback.Direction) -> Unit,
        onQuizReviewBeforeSubmit: () -> Unit,
        onMediaPreviewClicked: (fileData: KmeQuizModel.Question.FileData) -> Unit,
        onQuestionAnswered: (question: KmeQuizModel.Question, answer: KmeQuizModel.Answer) -> Unit,
        onQuizSubmitted: () -> Unit,
        onBackToSummary: () -> Unit
    ) {
        this.quizData = quizData
        this.quizViewType = quizViewType
        this.canSubmit = canSubmit
        this.hasAnswers = hasAnswers
        this.onQuestionChanged = onQuestionChanged
        this.onQuizReviewBeforeSubmit = onQuizReviewBeforeSubmit
        this.onMediaPreviewClicked = onMediaPreviewClicked
        this.onQuestionAnswered = onQuestionAnswered
        this.onQuizSubmitted = onQuizSubmitted
        this.onBackToSummary = onBackToSummary

        // setupBottomControls reads questionsAdapter.count, so setupViewPager must run before it.
        setupHeader()
        setupViewPager()
        setupFooter()
        setupBottomControls()
    }

    private fun setupHeader() {
        viewBinding.tvQuizName.text = quizData.name.toNonNull()
    }

    private fun setupViewPager() {
        quizData.questions?.let { questions ->
            questionsAdapter = KmeQuizQuestionsAdapter(
                pages = questions,
                quizViewType = quizViewType,
                onQuestionAnswered = { question: KmeQuizModel.Question, answer: KmeQuizModel.Answer ->
                    if (question.type != KmeQuizModel.Question.Type.OPEN) {
                        // Answers to open questions are not sent from here; the Submit button
                        // sends the last page's open answer. updateFooter runs for every answer,
                        // so Continue's enabled state follows hasAnswers.
                        onQuestionAnswered(question, answer)
                    }
                    updateFooter()
                },
                onMediaPreviewClicked = { mediaFileData ->
                    onMediaPreviewClicked(mediaFileData)
                }
            )
            // With swiping off, the page changes only through the buttons, the arrows and setPage.
            viewBinding.vpQuestions.allowSwipe(false)
            viewBinding.vpQuestions.addOnPageChangeListener(onPageChangeListener)
            viewBinding.vpQuestions.adapter = questionsAdapter
        }
    }

    private fun setupFooter() {
        viewBinding.btnContinue.setTimeBlockedClick {
            moveToNextPage()
        }

        viewBinding.btnReview.setTimeBlockedClick {
            hideKeyboard()
            onQuizReviewBeforeSubmit()
            // Going back to the first page fires the page listener, which updates the index and
            // the controls.
            viewBinding.vpQuestions.setCurrentItem(0)
        }
        viewBinding.btnSubmitQuiz.setTimeBlockedClick {
            hideKeyboard()
            // On the last page, the first answer of an open question is sent before
            // onQuizSubmitted, so the caller has it when the submit is handled.
            if (isLastPage()) {
                getCurrentQuestion()?.let { currentQuestion ->
                    if (currentQuestion.type == KmeQuizModel.Question.Type.OPEN) {
                        currentQuestion.answers?.firstOrNull()?.let { answer ->
                            onQuestionAnswered(currentQuestion, answer)
                        }
                    }
                }
            }
            onQuizSubmitted()
        }
    }

    private fun setupBottomControls() {
        updateBottomControls()
        viewBinding.ivPrevQuestion.setOnClickListener { moveToPreviousPage() }
        viewBinding.ivNextQuestion.setOnClickListener { moveToNextPage() }
    }

    /**
     * Calls updateBottomControls itself, so the controls refresh even when the pager sends no
     * page-selected event, as when index is already the current item.
     */
    override fun setPage(index: Int) {
        questionIndex = index
        viewBinding.vpQuestions.setCurrentItem(index)
        updateBottomControls()
    }

    override fun setPageChangeListener(listener: ((position: Int) -> Unit)) {
        quizPageChangeListener = listener
    }

    private fun updateFooter() {
        // The footer is changed only in IN_PROGRESS; for other view types the buttons keep their
        // layout state.
        if (quizViewType == KmeQuizViewType.IN_PROGRESS) {
            if (isLastPage()) {
                viewBinding.btnContinue.gone()
                viewBinding.btnSubmitQuiz.visible()
                viewBinding.btnReview.visible()

                // Submit is enabled by the caller's canSubmit. Continue is enabled by hasAnswers
                // on the current question, or stays disabled when questionIndex has no question.
                viewBinding.btnSubmitQuiz.isEnabled = canSubmit()
            } else {
                viewBinding.btnContinue.visible()
                viewBinding.btnSubmitQuiz.gone()
                viewBinding.btnReview.gone()

                viewBinding.btnContinue.isEnabled = getCurrentQuestion()
                    ?.let { hasAnswers(it) } ?: false
            }
        }

    }

    private fun updateBottomControls() {

        updateFooter()

        // The counter is one-based. For example, index 2 of 5 questions gives 3 and 5; the total
        // is 0 when questions is null.
        viewBinding.tvQuestionCounter.text = resources.getString(
            R.string.view_quiz_text_format_question_counter,
            questionIndex + 1,
            quizData.questions?.size ?: 0
        )

        // With 5 questions, index 4 gives next off and previous on. With 1 question, index 0 takes
        // the first branch and 0 < 0 turns next off. On the first page, previous is off during
        // IN_PROGRESS; in other view types it stays on, and moveToPreviousPage then calls
        // onBackToSummary.
        when {
            questionIndex <= 0 -> {
                setControlEnabled(viewBinding.ivPrevQuestion, quizViewType != KmeQuizViewType.IN_PROGRESS)
                setControlEnabled(viewBinding.ivNextQuestion, questionIndex < (questionsAdapter.count - 1))
            }
            questionIndex >= questionsAdapter.count - 1 -> {
                setControlEnabled(viewBinding.ivNextQuestion, false)
                setControlEnabled(viewBinding.ivPrevQuestion, true)
            }
            else -> {
                setControlEnabled(viewBinding.ivPrevQuestion, true)
                setControlEnabled(viewBinding.ivNextQuestion, true)
            }
        }
    }

    private fun setControlEnabled(view: AppCompatImageView, enabled: Boolean) {
        // Returns early when the state is unchanged, so the tint changes only with the state:
        // gray_tone_1 when enabled, gray_tone_4 when disabled.
        if (view.isEnabled == enabled) return
        view.isEnabled = enabled
        view.setColorFilter(
            if (enabled)
                ContextCompat.getColor(view.context, R.color.gray_tone_1)
            else
                ContextCompat.getColor(view.context, R.color.gray_tone_4)
        )
    }

    private fun moveToNextPage() {
        // The callback fires before the bounds check, so it also fires on the last page, where the
        // pager does not move.
        onQuestionChanged(KmeQuizViewCallback.Direction.NEXT)
        hideKeyboard()
        if (questionIndex + 1 < questionsAdapter.count) {
            viewBinding.vpQuestions.setCurrentItem(questionIndex + 1)
        }
    }

    private fun moveToPreviousPage() {
        onQuestionChanged(KmeQuizViewCallback.Direction.PREV)
        hideKeyboard()
        // On the first page, going back calls onBackToSummary instead of moving the pager.
        if (questionIndex == 0) {
            onBackToSummary()
        } else {
            viewBinding.vpQuestions.setCurrentItem(questionIndex - 1)
        }
    }

    private fun getCurrentQuestion(): KmeQuizModel.Question? = quizData.questions
        ?.getOrNull(questionIndex)

    /**
     * Compares the pager's own currentItem, not questionIndex; with no pages, count - 1 is -1.
     */
    private fun isLastPage() = viewBinding.vpQuestions.currentItem == questionsAdapter.count - 1

    override fun onDetachedFromWindow() {
        // Removes every page listener from the pager, not only this view's.
        viewBinding.vpQuestions.clearOnPageChangeListeners()
        super.onDetachedFromWindow()
    }

}
