/*
 * Wraps quiz session results from the "data" key, and decodeFromHtml rewrites their HTML-encoded
 * quiz text in place.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.util.extensions.fromHtml

data class QuizSessionResultResponse(
    @SerializedName("data") override val data: QuizSessionResultData?
) : KmeResponse(), KmeHtmlDecodable {
    /**
     * Changes the parsed objects themselves, not a copy.
     */
    override fun decodeFromHtml() {
        // Safe calls skip a null data or quiz, and a null name or description stays null.
        data?.quizData?.apply {
            name = name?.fromHtml()
            description = description?.fromHtml()
        }
        // Each question's text and each answer's text is replaced, and null question text, answer
        // text or answer lists are skipped.
        data?.quizQuestions?.forEach { question: KmeQuizModel.Question ->
            question.question = question.question?.fromHtml()
            // Decode answers from HTML
            question.answers?.forEach { answer ->
                answer.text = answer.text?.fromHtml()
            }
        }
    }
}
