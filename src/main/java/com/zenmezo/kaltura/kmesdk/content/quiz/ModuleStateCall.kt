/*
 * Fetches the quiz module state for the active room and company, keyed by the view model's
 * publisherId.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.GetQuizStateResponse

internal suspend inline fun KmeQuizViewModel.getModuleStateCall(): GetQuizStateResponse {
    return quizApiService.getModuleState(
        internalDataModule.activeRoomId,
        internalDataModule.companyId,
        publisherId
    )
}
