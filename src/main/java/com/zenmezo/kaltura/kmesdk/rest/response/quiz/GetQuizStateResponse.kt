/*
 * Wraps a KmeQuiz read from the "data" key as a KmeResponse that also implements KmeHtmlDecodable.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

data class GetQuizStateResponse(@SerializedName("data") override val data: KmeQuiz?) : KmeResponse(), KmeHtmlDecodable {
    override fun decodeFromHtml() {

    }
}
