/*
 * Declares the contract for a view that shows one quiz question, reports each chosen answer
 * through a callback and passes media preview taps to a listener.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel

interface IKmeQuizQuestionView {

    fun setMediaPreviewClickListener(listener: (fileData: KmeQuizModel.Question.FileData) -> Unit)

    fun init(
        question: KmeQuizModel.Question,
        quizViewType: KmeQuizViewType,
        onAnswered: (question: KmeQuizModel.Question, answer: KmeQuizModel.Answer) -> Unit
    )
}
