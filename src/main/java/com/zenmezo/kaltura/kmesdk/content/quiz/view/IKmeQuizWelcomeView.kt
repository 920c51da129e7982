/*
 * Declares a welcome view that shows a quiz name and reports when the quiz is started.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

interface IKmeQuizWelcomeView {

    fun init(
        quizName: String,
        onQuizStarted: () -> Unit
    )
}
