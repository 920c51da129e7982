/*
 * Defines the payloads of active-content messages. SetActiveContentPayload holds a content_type
 * and a Metadata that Gson fills from the payload's "metadata" object, with optional quiz, slide
 * and audio-clip data nested inside it. Every field is nullable and defaults to null, so a payload
 * missing any key still parses, and readers must null-check each value they use. When built in
 * Kotlin, SetActiveContentPayload defaults to an all-null Metadata. Metadata and its nested types
 * are @Parcelize, so a parsed payload can go into a Bundle, but Page is not Parcelable. The slide
 * list, slide fields and clip path are var and can be reassigned after parsing.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.module

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeFileType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeWhiteboardBackgroundType
import kotlinx.parcelize.Parcelize

/**
 * [KmeActiveContentModuleMessage] class for active content socket messages with
 * [ActiveContentPayload]
 */
class KmeActiveContentModuleMessage<out T : KmeActiveContentModuleMessage.ActiveContentPayload> : KmeMessage<T>() {

    /**
     * Base active content payload
     */
    open class ActiveContentPayload : KmeMessage.Payload() {

        /**
         * Content metadata. KmeContentMetadataAdapter parses the "content" string and fixes the
         * quiz fields before Gson reads it.
         */
        @Parcelize
        data class Metadata(
            @SerializedName("file_id")
            val fileId: String? = null,
            @SerializedName("url")
            val url: String? = null,
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("type")
            val type: KmeFileType? = null,
            @SerializedName("content")
            val content: Content? = null,
            @SerializedName("quizData")
            val quizData: KmeQuizModuleMessage.QuizData? = null,
            @SerializedName("studentResult")
            val studentResult: StudentResult? = null,
            @SerializedName("averageResult")
            val averageResult: AverageResult? = null,
            @SerializedName("slides")
            var slides: List<Slide>? = null
        ) : Parcelable

        /**
         * The parsed "content" field of the metadata
         */
        @Parcelize
        data class Content(
            @SerializedName("quizContentType")
            val quizContentType: QuizContentType? = null
        ) : Parcelable

        /**
         * What quiz content is shown
         */
        enum class QuizContentType {
            /**
             * Gson sets quizContentType from these exact strings. A missing value, or a string not
             * listed here, leaves Content.quizContentType null rather than failing the parse.
             */
            @SerializedName("activeQuiz")
            QUIZ_ACTIVE,

            /**
             * The wire string "studentResult" is the same as the name of Metadata's studentResult
             * field, which carries a quizSessionId and a user_id.
             */
            @SerializedName("studentResult")
            QUIZ_STUDENT_RESULT,

            /**
             * The wire string "averageResult" is the same as the name of Metadata's averageResult
             * field, which carries only a quizSessionId and no user id.
             */
            @SerializedName("averageResult")
            QUIZ_AVERAGE_RESULT
        }

        /**
         * The result of one student in a quiz session
         */
        @Parcelize
        data class StudentResult(
            @SerializedName("quizSessionId")
            val quizSessionId: Long? = null,
            @SerializedName("user_id")
            val userId: Long? = null
        ) : Parcelable

        /**
         * The average result of a quiz session
         */
        @Parcelize
        data class AverageResult(
            @SerializedName("quizSessionId")
            val quizSessionId: Long? = null
        ) : Parcelable

        /**
         * One slide of a slides file
         */
        @Parcelize
        data class Slide(
            @SerializedName("slide_number")
            var slideNumber: String? = null,
            @SerializedName("url")
            var url: String? = null,
            @SerializedName("audio_clips")
            var audioClips: List<AudioClip>? = null
        ) : Parcelable

        /**
         * An audio clip attached to a slide
         */
        @Parcelize
        data class AudioClip(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("path")
            var path: String? = null
        ) : Parcelable

        /**
         * One page of a whiteboard
         */
        data class Page(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("thumbnail")
            val thumbnail: String? = null,
            @SerializedName("background_type")
            val backgroundType: KmeWhiteboardBackgroundType? = null
        )
    }

    /**
     * SET_ACTIVE_CONTENT payload
     */
    @Parcelize
    data class SetActiveContentPayload(
        @SerializedName("metadata")
        val metadata: ActiveContentPayload.Metadata = ActiveContentPayload.Metadata(),
        @SerializedName("content_type")
        var contentType: KmeContentType? = null
    ) : ActiveContentPayload(), Parcelable
}
