/*
 * Wraps the score submission in safeApiCall, posting SUBMITTED as the view type on success and
 * setting the error flag on failure.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.safeApiCall

suspend fun KmeQuizViewModel.submitQuizWithCallbacks() =
    safeApiCall({ submitQuizScore() },
        {
            quizViewType.postValue(KmeQuizViewType.SUBMITTED to null)
        },
        { quizError.value = true })
