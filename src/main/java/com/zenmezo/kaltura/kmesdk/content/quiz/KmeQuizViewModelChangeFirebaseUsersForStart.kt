/*
 * Records the quiz-start analytics event, then asks the quiz API to set the participant's status
 * to IN_PROCESS for the active room and company, returning the server's response.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.KmeQuiz
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizChangeFirebaseUserResponse

suspend fun KmeQuizViewModel.changeFirebaseUsersForStart(): QuizChangeFirebaseUserResponse {
    trackEvent(KmeAnalyticsEvent.QuizStartQuiz)
    return quizApiService.changeFirebaseUsers(
        internalDataModule.activeRoomId,
        internalDataModule.companyId,
        KmeQuiz.ResultData.StudentStatus.IN_PROCESS,
        false,
        generateParticipantInfo()
    )
}
