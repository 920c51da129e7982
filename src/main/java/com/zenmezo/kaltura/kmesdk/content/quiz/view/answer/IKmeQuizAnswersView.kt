/*
 * Contract for a view that is set up with one question and a quiz view type, and that reports
 * choices through a (Question, Answer) callback.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view.answer

import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel.Answer
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel.Question

interface IKmeQuizAnswersView {
    fun init(
        question: Question,
        quizViewType: KmeQuizViewType,
        onAnswered: (Question, Answer) -> Unit
    )
}
