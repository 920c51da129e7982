/*
 * Wraps a student's ResultData under "data" and can rewrite its answers through fromHtml.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import com.zenmezo.kaltura.kmesdk.util.extensions.fromHtml

data class QuizChangeFirebaseUserResponse(
    @SerializedName("data") override val data: KmeQuiz.ResultData?
) : KmeResponse(), KmeHtmlDecodable {

    override fun decodeFromHtml() {
        // map builds a new list that replaces the old one. A null data or answers changes nothing.
        data?.answers?.let { answers -> data.answers = answers.map { it.fromHtml() } }
    }
}
