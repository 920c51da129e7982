/*
 * Declares the contract for a paged view of a whole quiz. init hands over the quiz data and every
 * callback for navigation, answering, media preview, review, submission and returning to the
 * summary. The page methods set the current page and watch for page changes.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewCallback
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuizModuleMessage

interface IKmeQuizQuestionsView {

    /**
     * canSubmit and hasAnswers return Booleans, so the view asks the caller for this state on
     * demand rather than holding it.
     */
    fun init(
        quizData: KmeQuizModuleMessage.QuizData,
        quizViewType: KmeQuizViewType,
        canSubmit: () -> Boolean,
        hasAnswers: (question: KmeQuizModel.Question) -> Boolean,
        onQuestionChanged: (direction: KmeQuizViewCallback.Direction) -> Unit,
        onQuizReviewBeforeSubmit: () -> Unit,
        onMediaPreviewClicked: (fileData: KmeQuizModel.Question.FileData) -> Unit,
        onQuestionAnswered: (question: KmeQuizModel.Question, answer: KmeQuizModel.Answer) -> Unit,
        onQuizSubmitted: () -> Unit,
        onBackToSummary: () -> Unit
    )

    fun setPageChangeListener(listener: (position: Int) -> Unit)

    fun setPage(index: Int)
}
