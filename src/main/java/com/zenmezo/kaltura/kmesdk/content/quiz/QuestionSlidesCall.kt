/*
 * Requests the slides of the file given by fileId through the files API, scoped to the active room
 * and company.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.response.files.GetSlidesResponse

internal suspend inline fun KmeQuizViewModel.getQuestionSlidesCall(fileId: String): GetSlidesResponse {
    return filesApiService.getSlides(
        internalDataModule.activeRoomId,
        internalDataModule.companyId,
        fileId
    )
}
