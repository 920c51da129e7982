/*
 * Holds a quiz session's results as Gson maps them: the quiz, its questions, participant and time
 * totals, session statistics and per-student results.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * targetParticipantId and publisherId have no SerializedName, and being vars they can be assigned
 * after the object is built.
 */
data class QuizSessionResultData(
    @SerializedName("quizData") val quizData: KmeQuiz,
    @SerializedName("quizQuestions") val quizQuestions: List<KmeQuizModel.Question>,
    @SerializedName("totalParticipants") val totalParticipants: Long,
    @SerializedName("totalTime") val totalTime: Long,
    @SerializedName("sessionStats") val sessionStats: KmeQuizModel.SessionStats,
    @SerializedName("sessionStudentResult") val sessionStudentResult: List<KmeQuizModel.SessionStudentResult>,
    var targetParticipantId: Long? = null,
    var publisherId : Long
) : KmeResponseData()
