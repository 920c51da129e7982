/*
 * Defines the quiz module's typed websocket message and the payload shapes it can carry. The type
 * parameter limits the message's payload to QuizPayload subclasses, and every payload here extends
 * that base. Gson maps JSON keys to properties through SerializedName, and Parcelize lets the
 * payloads travel in Android parcels. Several payloads reuse QuizData.Status to report the quiz's
 * current status.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.module

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import kotlinx.parcelize.Parcelize

/**
 * The bound means a message can only be built around one of the QuizPayload types, so callers pick
 * the concrete payload when they declare the message.
 */
class KmeQuizModuleMessage<T : KmeQuizModuleMessage.QuizPayload> : KmeMessage<T>() {

    /**
     * Left open and empty so each payload data class can extend it and satisfy the message's type
     * bound.
     */
    open class QuizPayload : KmeMessage.Payload()

    /**
     * targetParticipantId is the only var, so it can be set after the object is built.
     * sessionStudentResult has no SerializedName, so Gson uses its property name as the key.
     */
    @Parcelize
    data class QuizData(
            @SerializedName("quiz_id")
            val id: Long? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("description")
            val description: String? = null,
            @SerializedName("questions")
            val questions: List<KmeQuizModel.Question>? = null,
            val sessionStudentResult: MutableList<KmeQuizModel.SessionStudentResult> = mutableListOf(),
            @SerializedName("quizSessionId")
            val quizSessionId: Long? = null,
            @SerializedName("quizSessionStart")
            val quizSessionStart: Long? = null,
            @SerializedName("status")
            val status: Status? = null,
            var targetParticipantId: Long? = null /* If message targets some user */
    ) : QuizPayload(), Parcelable {

        @Parcelize
        data class Status(
                @SerializedName("current_status")
                val status: KmeQuizStatus?
        ) : Parcelable {

            /**
             * Gson maps each constant through its own SerializedName, so "fetching_results" reads
             * as FETCHING_RESULTS; the status property holds the same string for use in code.
             */
            enum class KmeQuizStatus(@SerializedName("status") val status: String) {
                @SerializedName("active") ACTIVE("active"),
                @SerializedName("fetching_results") FETCHING_RESULTS("fetching_results"),
                @SerializedName("ended") ENDED("ended")
            }
        }
    }

    /**
     * Here the ids and start time are Strings, while QuizData and StartQuizSessionPayload hold
     * them as Long, so code that compares them must convert first.
     */
    @Parcelize
    data class QuizModuleState(
            @SerializedName("quizSessionStart")
            val quizSessionStart: String? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("quiz_id")
            val quiz_id: String? = null,
            @SerializedName("quizSessionId")
            val quizSessionId: String? = null,
            @SerializedName("status")
            val status: QuizData.Status? = null,
            @SerializedName("questions")
            val questions: MutableList<KmeQuizModel.Question>? = null
    ) : QuizPayload(), Parcelable

    /**
     * Carries session identity, start time and status, but no questions or results.
     */
    @Parcelize
    data class StartQuizSessionPayload(
            @SerializedName("quiz_id")
            val quizId: Long? = null,
            @SerializedName("quizSessionId")
            val quizSessionId: Long? = null,
            @SerializedName("quizSessionStart")
            val quizSessionStart: Long? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("status")
            val status: QuizData.Status? = null
    ) : QuizPayload(), Parcelable


    /**
     * Carries only the status, with no quiz or session ids.
     */
    @Parcelize
    data class EndQuizSessionPayload(
            @SerializedName("status")
            val status: QuizData.Status? = null
    ) : QuizPayload(), Parcelable

}
