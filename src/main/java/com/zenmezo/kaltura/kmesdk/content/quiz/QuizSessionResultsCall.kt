/*
 * Fetches results for the view model's quizSessionId in the active room; unlike the other quiz
 * calls, it sends no company id.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizSessionResultResponse

internal suspend inline fun KmeQuizViewModel.getQuizSessionResultsCall(): QuizSessionResultResponse {
    return quizApiService.getQuizSessionResults(
        internalDataModule.activeRoomId,
        quizSessionId
    )
}
