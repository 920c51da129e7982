/*
 * Submits the quiz for the active room with the session id, its start time, the current time in
 * seconds and the generated answer data.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizScoreResponse

/**
 * The end time is the current time in milliseconds divided by 1000 as whole seconds, e.g. 12345 ms
 * becomes 12.
 */
suspend fun KmeQuizViewModel.submitQuizScore(): QuizScoreResponse =
    quizApiService.submitQuiz(
        internalDataModule.activeRoomId,
        quizSessionId, quizSessionStart, System.currentTimeMillis() / 1000,
        generateSubmitData()
    )
