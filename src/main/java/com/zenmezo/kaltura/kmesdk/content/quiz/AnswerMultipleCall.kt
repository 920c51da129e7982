/*
 * Sends the ids of several chosen answers for one question, scoped to the view model's active room
 * and company. A null selection is passed to answerMultiple unchanged.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizChangeFirebaseUserResponse

internal suspend inline fun KmeQuizViewModel.answerMultipleCall(
    question: KmeQuizModel.Question,
    selectedAnswers: List<String>?
): QuizChangeFirebaseUserResponse {
    return quizApiService.answerMultiple(
        internalDataModule.activeRoomId, internalDataModule.companyId, question.id, selectedAnswers
    )
}
