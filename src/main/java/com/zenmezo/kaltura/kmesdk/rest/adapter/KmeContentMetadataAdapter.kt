/*
 * Normalises active-content metadata JSON in place before binding it to Metadata with a new Gson
 * instance. The content, quiz and slide mappers each cast the same element to JsonObject and
 * mutate it, so the root must be an object and every change is visible to the final fromJson call.
 * Values that come as strings, bare primitives or single answers are reshaped into the object or
 * array forms, and placeholder primitives are removed.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import java.lang.reflect.Type

class KmeContentMetadataAdapter : JsonDeserializer<KmeActiveContentModuleMessage.ActiveContentPayload.Metadata> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeActiveContentModuleMessage.ActiveContentPayload.Metadata {
        mapApplicativeContent(json)
        mapQuestions(json)
        mapSlides(json)
        return Gson().fromJson(json, KmeActiveContentModuleMessage.ActiveContentPayload.Metadata::class.java)
    }

    /**
     * "content" holds JSON text; it is parsed, and a bare primitive result is wrapped, e.g.
     * "\"single\"" becomes {"quizContentType":"single"}, while an object or array is stored as
     * parsed. asString throws if content is not a primitive.
     */
    private fun mapApplicativeContent(json: JsonElement?) {
        val typedContentJson = json as JsonObject
        val contentJson = typedContentJson["content"]
        contentJson?.let { contentElement ->
            val wrappedContentElement = JsonParser.parseString(
                contentElement.asString
            )
            val transformedContentElement = if (wrappedContentElement?.isJsonPrimitive == true) {
                val wrappedContentObject = JsonObject()
                wrappedContentObject.add("quizContentType", wrappedContentElement)
                wrappedContentObject
            } else {
                wrappedContentElement
            }

            typedContentJson.add("content", transformedContentElement)
        }
    }

    /**
     * A primitive quizData is dropped and a JSON null is left in place. For an object, "questions"
     * must exist and be an array, and each question's primitive right_answer is turned into a
     * one-element array, e.g. 2 becomes [2].
     */
    private fun mapQuestions(json: JsonElement?) {
        val typedJson = json as JsonObject
        val quizData = typedJson["quizData"]
        if (quizData != null) {
            when (quizData) {
                is JsonPrimitive -> typedJson.remove("quizData")
                is JsonNull -> {}
                else -> {
                    val questionsFiled = (quizData as JsonObject)["questions"]
                    val typedQuestions = questionsFiled as JsonArray
                    if (typedQuestions.size() > 0) {
                        typedQuestions.forEach {
                            val typedQuestion = it as JsonObject
                            val rightAnswerPrimitive = typedQuestion["right_answer"]
                            if (rightAnswerPrimitive != null && rightAnswerPrimitive is JsonPrimitive) {
                                typedQuestion.remove("right_answer")
                                val rightAnswers = JsonArray()
                                rightAnswers.add(rightAnswerPrimitive)
                                typedQuestion.add("right_answer", rightAnswers)
                            }
                        }
                    }
                }
            }
        }

        // A primitive studentResult or averageResult is removed, so only object-shaped values
        // reach Gson.
        val studentResultPrimitive = typedJson["studentResult"]
        if (studentResultPrimitive != null && studentResultPrimitive is JsonPrimitive) {
            typedJson.remove("studentResult")
        }
        val averageResultPrimitive = typedJson["averageResult"]
        if (averageResultPrimitive != null && averageResultPrimitive is JsonPrimitive) {
            typedJson.remove("averageResult")
        }
    }

    /**
     * Only the string "null" is removed here; a real JSON null is not a JsonPrimitive and stays.
     */
    private fun mapSlides(json: JsonElement?) {
        val typedJson = json as JsonObject
        val pageActiveClip = typedJson["active_clip"]
        if (pageActiveClip != null && pageActiveClip is JsonPrimitive && pageActiveClip.asString == "null") {
            typedJson.remove("active_clip")
        }
    }
}
