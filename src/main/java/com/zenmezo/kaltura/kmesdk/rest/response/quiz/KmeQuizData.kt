/*
 * Pairs the quiz with the student's result as two separate nullable objects under "quizData" and
 * "studentResult".
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

data class KmeQuizData(
    @SerializedName("quizData") val quizData: KmeQuiz?,
    @SerializedName("studentResult") val studentResult: KmeQuiz.ResultData?
) : KmeResponseData()
