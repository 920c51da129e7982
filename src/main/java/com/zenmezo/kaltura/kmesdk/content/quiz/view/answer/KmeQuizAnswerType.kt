/*
 * Display states of an answer: selection, submission outcome (open, wrong, correct) and average
 * results.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view.answer

enum class KmeQuizAnswerType {
    UNSELECTED,
    SELECTED,
    SUBMITTED_OPEN,
    NOT_SUBMITTED_OPEN,
    SUBMITTED_WRONG,
    SUBMITTED_CORRECT,
    NOT_SUBMITTED_WRONG,
    AVERAGE_RESULT,
    SUBMITTED_AVERAGE_RESULT
}
