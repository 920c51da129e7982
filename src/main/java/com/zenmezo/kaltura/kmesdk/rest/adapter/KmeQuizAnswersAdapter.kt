/*
 * Replaces the quiz_answers field, which arrives as JSON text, with an array of
 * questionId/answersId objects and then binds the student result with a new Gson instance. An
 * object form such as {"q1":"a2","q2":["a1","a3"]} becomes
 * [{"questionId":"q1","answersId":["a2"]},{"questionId":"q2","answersId":["a1","a3"]}]. The root
 * must be a JsonObject.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import java.lang.reflect.Type

class KmeQuizAnswersAdapter : JsonDeserializer<KmeQuizModel.SessionStudentResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): KmeQuizModel.SessionStudentResult {
        mapQuizAnswers(json)
        return Gson().fromJson(json, KmeQuizModel.SessionStudentResult::class.java)
    }

    private fun mapQuizAnswers(json: JsonElement?) {
        val mappedArray = JsonArray()

        val typedJson = json as JsonObject
        val quizAnswers = typedJson["quiz_answers"]
        quizAnswers?.let {
            // quiz_answers must be a string primitive; its text must parse to either an array or
            // an object, because any other parsed result fails the JsonObject cast.
            val parsedAnswers = JsonParser.parseString(quizAnswers.asString)
            if (parsedAnswers is JsonArray) {
                if (parsedAnswers.size() > 0) {
                    parsedAnswers.forEach {
                        // Array-formatted answers are not mapped
                    }
                }
            } else {
                val questionsArray = (parsedAnswers as JsonObject).entrySet()
                if (!questionsArray.isNullOrEmpty()) {
                    questionsArray.forEach { question ->
                        val singleQuestionType = JsonObject()
                        singleQuestionType.addProperty("questionId", question.key)
                        // A single primitive answer is wrapped in a one-element array so answersId
                        // is always an array for primitive input; non-primitive values are copied
                        // as given.
                        if (question.value is JsonPrimitive) {
                            val answers = JsonArray()
                            answers.add(question.value)
                            singleQuestionType.add("answersId", answers)
                        } else {
                            singleQuestionType.add("answersId", question.value)
                        }
                        mappedArray.add(singleQuestionType)
                    }
                }
            }
        }

        // The field is always replaced, so a missing quiz_answers, an empty object or the array
        // form all end up as an empty array.
        typedJson.remove("quiz_answers")
        typedJson.add("quiz_answers", mappedArray)
    }
}
