/*
 * Reshapes quiz session statistics before parsing them. The "questions" object is keyed by
 * question id and then by answer id; it is rebuilt as a "questionStats" array whose items carry
 * their id and an "answerStats" array. A fresh Gson then parses the edited tree as
 * KmeQuizModel.SessionStats. For example {"questions":{"q1":{"a1":"Yes","a2":{"count":3}}}}
 * becomes
 * {"questionStats":[{"id":"q1","answerStats":[{"id":"a1","text":"Yes"},{"count":3,"id":"a2"}]}]}.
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

class KmeQuizSessionStatsAdapter : JsonDeserializer<KmeQuizModel.SessionStats> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeQuizModel.SessionStats {

        mapQuestions(json)

        return Gson().fromJson(json, KmeQuizModel.SessionStats::class.java)
    }
    private fun mapQuestions(json: JsonElement?) {
        val questionStats = JsonArray()
        val obj = json as JsonObject
        val statsData = obj.get("questions")
        if (statsData != null) {
            // The value must be a JSON object; an array or a primitive here makes the cast throw.
            val questions = statsData as JsonObject
            val entries = questions.entrySet()
            if (entries.isNotEmpty()) {
                entries.forEach { entry ->
                    // map each question with its answer list
                    val questionObject = JsonObject()
                    questionObject.addProperty("id", entry.key)
                    val answerStats = JsonArray()
                    val answersObject = entry.value as JsonObject
                    val answerEntries = answersObject.entrySet()
                    if (answerEntries.isNotEmpty()) {
                        answerEntries.forEach { answerEntry ->
                            if (answerEntry.value is JsonPrimitive) {
                                val answerObject = JsonObject()
                                answerObject.addProperty("id", answerEntry.key)
                                answerObject.add("text", answerEntry.value)
                                answerStats.add(answerObject)
                            } else {
                                // An object answer is reused in place and gets its key written as
                                // "id", which replaces any "id" field it already had.
                                val answerData = answerEntry.value as JsonObject
                                answerData.addProperty("id", answerEntry.key)
                                answerStats.add(answerData)
                            }
                        }
                    }
                    questionObject.add("answerStats", answerStats)
                    questionStats.add(questionObject)
                }
            }
        }
        // This runs even when "questions" is absent, so the parsed model always receives a
        // "questionStats" array, which is empty in that case.
        obj.remove("questions")
        obj.add("questionStats", questionStats)

    }
}
