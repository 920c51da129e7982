/*
 * Declares a view that shows a quiz session's results, with a callback to review them.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizSessionResultData

interface IKmeQuizSummaryView {

    fun init(
        sessionData: QuizSessionResultData,
        reviewResults: () -> Unit
    )
}
