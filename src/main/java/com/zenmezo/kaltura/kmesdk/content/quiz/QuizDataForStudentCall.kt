/*
 * Loads the quiz data a student sees for the active room and company; a null sessionQuizId is
 * forwarded unchanged.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.GetQuizDataResponse

internal suspend inline fun KmeQuizViewModel.getQuizDataForStudentCall(sessionQuizId: Long?): GetQuizDataResponse {
    return quizApiService.getQuizDataForStudent(
        internalDataModule.activeRoomId,
        internalDataModule.companyId,
        sessionQuizId
    )
}
