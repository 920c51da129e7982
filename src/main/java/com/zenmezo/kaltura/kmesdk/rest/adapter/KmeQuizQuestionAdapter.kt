/*
 * Makes sure a quiz question's right_answer reaches Gson as an array, wrapping a single primitive
 * such as "a3" into ["a3"], and then binds the object to KmeQuizModel.Question with a new Gson
 * instance.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import java.lang.reflect.Type

class KmeQuizQuestionAdapter : JsonDeserializer<KmeQuizModel.Question> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): KmeQuizModel.Question {
        mapSingleRightAnswerToLIst(json)
        return Gson().fromJson(json, KmeQuizModel.Question::class.java)
    }

    private fun mapSingleRightAnswerToLIst(json: JsonElement?) {
        val typedJson = json as JsonObject
        val rightAnswer = typedJson["right_answer"]
        // An array or object right_answer is left unchanged, and a missing key adds nothing; the
        // root must be a JsonObject or the cast throws.
        if (rightAnswer != null && rightAnswer is JsonPrimitive) {
            typedJson.remove("right_answer")

            val rightAnswersArray = JsonArray()
            rightAnswersArray.add(rightAnswer)

            typedJson.add("right_answer", rightAnswersArray)
        }
    }
}
