/*
 * Removes quiz_id, quizSessionId and quizSessionStart when each is an empty string, then binds the
 * object to KmeQuiz with a new Gson instance. A removed key is absent for Gson, so the matching
 * field is left at whatever value the class gives it instead of an empty string.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.KmeQuiz
import java.lang.reflect.Type

class KmeQuizAdapter : JsonDeserializer<KmeQuiz> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): KmeQuiz {
        mapQuizAnswers(json)
        return Gson().fromJson(json, KmeQuiz::class.java)
    }

    private fun mapQuizAnswers(json: JsonElement?) {
        val typedJson = json as JsonObject
        val quizId = typedJson["quiz_id"]
        // Only an exact empty string is removed; numbers, JSON null and non-empty strings such as
        // " " are kept.
        if (quizId != null && quizId is JsonPrimitive && quizId.isString && quizId.asString == "") {
            typedJson.remove("quiz_id")
        }

        val quizSessionId = typedJson["quizSessionId"]
        if (quizSessionId != null && quizSessionId is JsonPrimitive && quizSessionId.isString && quizSessionId.asString == "") {
            typedJson.remove("quizSessionId")
        }

        val quizSessionStart = typedJson["quizSessionStart"]
        if (quizSessionStart != null && quizSessionStart is JsonPrimitive && quizSessionStart.isString && quizSessionStart.asString == "") {
            typedJson.remove("quizSessionStart")
        }
    }
}
