/*
 * Shows one quiz screen at a time. setViewType builds a child view for the given type from an
 * untyped payload and swaps it in, wiring the child's actions to the KmeQuizViewCallback stored by
 * init, so init must be called first. The questions view updates the current page index, which is
 * also saved with instance state, so a rebuilt or restored questions view reopens on the same
 * page. The index resets to zero only when the type changes from an earlier non-null type.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewCallback
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizViewBinding
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizSessionResultData
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuizModuleMessage

internal class KmeQuizView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKmeQuizView {
    private val viewBinding = LayoutQuizViewBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var callback: KmeQuizViewCallback
    /**
     * This stays null until the first setViewType, so the first call never resets the page index.
     */
    private var viewType: KmeQuizViewType? = null

    private var currentPageIndex: Int = 0

    // keeps the current question page across state save / restore
    override fun onSaveInstanceState(): Parcelable? =
        Bundle()
            .apply {
                putParcelable(SAVE_SUPER_STATE_KEY, super.onSaveInstanceState())
                putInt(SAVE_CURRENT_PAGE_INDEX, currentPageIndex)
            }

    /**
     * Only bundles written by onSaveInstanceState carry the index; any other state goes straight
     * to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) =
        if (state is Bundle) {
            currentPageIndex = state.getInt(SAVE_CURRENT_PAGE_INDEX)
            super.onRestoreInstanceState(state.getParcelable(SAVE_SUPER_STATE_KEY))
        } else {
            super.onRestoreInstanceState(state)
        }

    override fun init(callback: KmeQuizViewCallback) {
        this.callback = callback
    }

    override fun setViewType(quizViewType: KmeQuizViewType, payload: Any?) {
        // reset question index when view type was changed
        if (viewType != null && viewType != quizViewType) {
            currentPageIndex = 0
        }
        this.viewType = quizViewType

        when (quizViewType) {
            // A null payload makes return exit before anything is shown, so the previous child
            // stays while viewType is already updated; a payload of another type throws
            // ClassCastException.
            KmeQuizViewType.WELCOME ->
                show(this@KmeQuizView.inflateWelcomeView(
                    quizName = payload as String? ?: return))
            // These three types share the questions view, which receives the type as well as the
            // data.
            KmeQuizViewType.IN_PROGRESS,
            KmeQuizViewType.REVIEW_AVERAGE_RESULTS,
            KmeQuizViewType.REVIEW_PARTICIPANT_RESULTS ->
                show(this@KmeQuizView.inflateQuestionsView(
                    quizData = payload as KmeQuizModuleMessage.QuizData? ?: return,
                    quizViewType = quizViewType))
            KmeQuizViewType.SUBMITTED ->
                show(this@KmeQuizView.inflateSubmittedView())
            KmeQuizViewType.SUMMARY ->
                show(this@KmeQuizView.inflateSummaryView(
                    sessionData = payload as QuizSessionResultData? ?: return))
        }
    }

    private fun inflateWelcomeView(quizName: String) =
        KmeQuizWelcomeView(context).apply {
            init(quizName.toNonNull()) {
                callback.onQuizStarted()
            }
        }

    private fun inflateQuestionsView(
        quizData: KmeQuizModuleMessage.QuizData,
        quizViewType: KmeQuizViewType
    ) = KmeQuizQuestionsView(context).apply {
        init(quizData,
            quizViewType,
            { callback.canSubmit() },
            { callback.hasAnswers(it) },
            { callback.onQuestionChanged(it) },
            { callback.onQuizReviewBeforeSubmit() },
            { callback.onMediaPreviewClicked(it) },
            { question, answer -> callback.onQuestionAnswered(question, answer) },
            { callback.onQuizSubmitted() },
            { callback.onSummary() })

        // The listener is attached before setPage, so later page changes flow back into
        // currentPageIndex and are kept for saving.
        setPageChangeListener { currentPageIndex = it }
        setPage(currentPageIndex)
    }

    private fun inflateSubmittedView() =
        KmeQuizSubmittedView(context)

    private fun inflateSummaryView(sessionData: QuizSessionResultData) =
        KmeQuizSummaryView(context).apply {
            init(sessionData) {
                callback.onReviewResults()
            }
        }

    /**
     * Removing the old child first keeps exactly one child, so the previous screen is replaced
     * rather than stacked.
     */
    private fun show(view: View) {
        removeAllViews()
        addView(view)
    }

    /**
     * Children are cleared on detach, so a reattached view stays empty until setViewType is called
     * again.
     */
    override fun onDetachedFromWindow() {
        removeAllViews()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SAVE_SUPER_STATE_KEY = "SAVE_SUPER_STATE_KEY"
        private const val SAVE_CURRENT_PAGE_INDEX = "SAVE_CURRENT_PAGE_INDEX"
    }
}
