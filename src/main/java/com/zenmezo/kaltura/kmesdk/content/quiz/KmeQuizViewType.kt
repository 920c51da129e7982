/*
 * Screens the quiz UI can show, from welcome and progress through submission, summary and result
 * reviews.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

enum class KmeQuizViewType {
    WELCOME,
    IN_PROGRESS,
    SUBMITTED,
    SUMMARY,
    REVIEW_PARTICIPANT_RESULTS,
    REVIEW_AVERAGE_RESULTS
}
