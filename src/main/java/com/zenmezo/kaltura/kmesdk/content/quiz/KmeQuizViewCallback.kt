/*
 * Lists the user actions the quiz view reports to its host, plus canSubmit and hasAnswers, which
 * the host answers synchronously.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel

interface KmeQuizViewCallback {
    fun onQuizStarted()
    fun onMediaPreviewClicked(fileData: KmeQuizModel.Question.FileData)
    fun onQuestionAnswered(question: KmeQuizModel.Question, answer: KmeQuizModel.Answer)
    fun onQuestionChanged(direction: Direction)
    fun onQuizReviewBeforeSubmit()
    fun onQuizSubmitted()
    fun onReviewResults()
    fun onSummary()
    fun canSubmit(): Boolean
    fun hasAnswers(question: KmeQuizModel.Question): Boolean

    /**
     * Which way the user moves between questions.
     */
    enum class Direction {
        PREV, NEXT
    }
}
