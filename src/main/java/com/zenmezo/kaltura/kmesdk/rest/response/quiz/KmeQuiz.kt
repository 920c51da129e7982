/*
 * Gson model of one quiz, with each field mapped from the JSON key in its SerializedName. All
 * fields except ResultData.answers are nullable. The name, the description and both question lists
 * are var so the response classes can replace them after parsing.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

data class KmeQuiz(
    @SerializedName("quiz_id") val id: Long?,
    @SerializedName("name") var name: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("startDate") val startDate: Long?,
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("quizSessionStart") val sessionStart: Long?,
    @SerializedName("quizSessionId") val sessionId: Long?,
    @SerializedName("status") val status: Status?,
    @SerializedName("questions") var questions: List<KmeQuizModel.Question>?,
    @SerializedName("quizQuestions") var quizQuestions: List<KmeQuizModel.Question>?,
    @SerializedName("studentResult") val studentResult: ResultData?
) : KmeResponseData() {

    /**
     * current_status arrives as its own nested object, so the status value sits one level below
     * the quiz.
     */
    data class Status(
        @SerializedName("current_status") val status: KmeQuizStatus?
    ) {
        enum class KmeQuizStatus(
            @SerializedName("status") val status: String?
        ) {
            /**
             * Gson picks a constant by its SerializedName, so "active" gives ACTIVE. A string that
             * matches no constant yields null.
             */
            @SerializedName("active") ACTIVE("active"),
            @SerializedName("ended") ENDED("ended"),
        }
    }

    /**
     * A student's outcome, read inside KmeQuiz and KmeQuizData and also alone as
     * QuizChangeFirebaseUserResponse data.
     */
    data class ResultData(
        @SerializedName("status") val status: StudentStatus?,
        @SerializedName("last_user") val lastUser: String?,
        @SerializedName("score") val score: Float?,
        @SerializedName("answers") var answers: List<String>,
    ) : KmeResponseData() {
        enum class StudentStatus(@SerializedName("status") val status: String?) {
            @SerializedName("changed") CHANGED("changed"),
            @SerializedName("in_process") IN_PROCESS("in_process"),
            @SerializedName("completed") COMPLETED("completed"),
        }
    }
}
