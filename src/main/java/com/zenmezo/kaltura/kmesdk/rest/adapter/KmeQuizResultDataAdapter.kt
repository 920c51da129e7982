/*
 * Prepares a quiz score response for plain Gson parsing: a primitive "data" field is swapped in
 * place for an empty object, then the whole tree is parsed as QuizScoreResponse.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizScoreResponse
import java.lang.reflect.Type

class KmeQuizResultDataAdapter : JsonDeserializer<QuizScoreResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): QuizScoreResponse {

        mapQuizAnswers(json)

        // A fresh Gson has none of the caller's registered adapters, so this parse does not call
        // back into this deserializer.
        return Gson().fromJson(json, QuizScoreResponse::class.java)
    }
    private fun mapQuizAnswers(json: JsonElement?) {
        val obj = json as JsonObject
        var data = obj.get("data")
        // a primitive "data" value is replaced with an empty object
        if (data != null && data is JsonPrimitive) {
            obj.remove("data")
            val data = JsonObject()
            obj.add("data", data)
        }
    }
}
