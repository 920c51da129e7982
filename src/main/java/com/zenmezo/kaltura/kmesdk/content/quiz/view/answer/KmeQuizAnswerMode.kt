/*
 * Three answering modes: a single choice, multiple choices, or an open answer.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view.answer

enum class KmeQuizAnswerMode {
    SINGLE_CHOICE,
    MULTIPLE_CHOICE,
    OPEN
}
