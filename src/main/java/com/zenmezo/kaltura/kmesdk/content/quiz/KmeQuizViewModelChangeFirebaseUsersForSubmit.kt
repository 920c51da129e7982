/*
 * Asks the quiz API to set the participant's status to COMPLETED for the active room and company,
 * sending freshly generated participant info and returning the response.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.KmeQuiz
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizChangeFirebaseUserResponse

suspend fun KmeQuizViewModel.changeFirebaseUsersForSubmit(): QuizChangeFirebaseUserResponse {
    return quizApiService.changeFirebaseUsers(
        internalDataModule.activeRoomId,
        internalDataModule.companyId,
        KmeQuiz.ResultData.StudentStatus.COMPLETED,
        false,
        generateParticipantInfo()
    )
}
