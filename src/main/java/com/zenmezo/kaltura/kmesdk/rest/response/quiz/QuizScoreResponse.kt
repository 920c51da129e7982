/*
 * Wraps the quiz score result that Gson reads from the "data" key.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

data class QuizScoreResponse(
    @SerializedName("data") override val data: KmeQuiz.ResultData?
) : KmeResponse(), KmeHtmlDecodable {

    /**
     * HTML decoding does nothing here, so score data stays as received.
     */
    override fun decodeFromHtml() {
    }
}
