/*
 * Declares the top-level quiz view: init takes the quiz callback, and setViewType switches the
 * shown type, with an optional payload.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewCallback
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType

interface IKmeQuizView {
    fun init(callback: KmeQuizViewCallback)
    fun setViewType(quizViewType: KmeQuizViewType, payload: Any? = null)
}
