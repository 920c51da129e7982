/*
 * Sends a single answer for one question to the quiz API, scoped to the active room and company.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizChangeFirebaseUserResponse

internal suspend inline fun KmeQuizViewModel.answerSingleCall(
    question: KmeQuizModel.Question,
    answer: KmeQuizModel.Answer
): QuizChangeFirebaseUserResponse {
    // Only question.type decides which value is sent, so for any type other than OPEN a null
    // answer id is forwarded as is.
    return quizApiService.answerSingle(
        internalDataModule.activeRoomId,
        internalDataModule.companyId,
        question.id,
        // Open questions send the typed text, the others the chosen answer's id
        if (question.type == KmeQuizModel.Question.Type.OPEN) answer.text else answer.id
    )
}
