/*
 * Gathers a question's selected answers and submits them in one request, raising quizError if the
 * call fails.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

internal suspend inline fun KmeQuizViewModel.answerMultipleRequest(
    question: KmeQuizModel.Question
) {
    // The result is null when answers is null, and empty when nothing is selected; answers without
    // an id are dropped, so answers a (selected), b and c (selected, null id) yield [a.id].
    val selectedAnswers = question.answers?.filter { it.isSelected }?.mapNotNull { it.id }
    // safeApiCall receives the request, a handler that runs decodeFromHtml on the response, and an
    // error handler.
    safeApiCall(
        { answerMultipleCall(question, selectedAnswers) },
        { response -> response.decodeFromHtml() },
        {
            quizError.value = true
        }
    )
}
