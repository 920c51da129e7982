/*
 * Holds the "data" payload of a quiz data response. After parsing, it rewrites the quiz text in
 * place by passing each value through fromHtml: the name, the description, and the question and
 * answer text of both question lists.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.util.extensions.fromHtml

data class GetQuizDataResponse(
    @SerializedName("data") override val data: KmeQuizData?
) : KmeResponse(), KmeHtmlDecodable {

    override fun decodeFromHtml() {
        // A null data, quizData or list skips only that branch. The separate studentResult held by
        // KmeQuizData is never touched here.
        data?.quizData?.let { quizData ->
            quizData.name = quizData.name?.fromHtml()
            quizData.description = quizData.description?.fromHtml()
            quizData.questions?.forEach { question ->
                question.question = question.question?.fromHtml()
                question.answers?.forEach { answer -> answer.text = answer.text?.fromHtml() }
            }
            // quizQuestions gets the same treatment as questions. Each list is walked on its own.
            quizData.quizQuestions?.forEach { question ->
                question.question = question.question?.fromHtml()
                question.answers?.forEach { answer -> answer.text = answer.text?.fromHtml() }
            }
        }
    }
}
