/*
 * Defines the quiz data shapes that Gson fills from JSON and that Android Parcels carry between
 * components: questions with their answers and attached file, per-student results, and session
 * statistics. Each type writes its fields to a Parcel in a fixed order and reads them back in that
 * same order through a secondary constructor, so a type's write method and its Parcel constructor
 * must change together. A nullable scalar or nested object is preceded by an int flag, 0 for null
 * and 1 for present, and a nested list also writes its size before its elements. Enums travel
 * through Parcels by constant name, not by their JSON string.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

/**
 * Holds no state of its own; it only namespaces the nested model types, so callers refer to them
 * as KmeQuizModel.Question, KmeQuizModel.Answer and so on.
 */
class KmeQuizModel {

    /**
     * Gson maps each JSON string to a constant through the annotation on that constant, so the
     * JSON "averageResult" becomes QUIZ_AVERAGE_RESULT.
     */
    enum class QuizContent(@SerializedName("content") val value: String) : Parcelable {

        @SerializedName("activeQuiz")
        QUIZ_ACTIVE("activeQuiz"),

        @SerializedName("averageResult")
        QUIZ_AVERAGE_RESULT("averageResult"),

        @SerializedName("studentResult")
        QUIZ_STUDENT_RESULT("studentResult");

        /**
         * Writes the constant name, e.g. "QUIZ_ACTIVE", not the value "activeQuiz", so renaming a
         * constant breaks the reading of any Parcel written before the rename.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents() = 0

        /**
         * A companion object named CREATOR compiles to the static CREATOR field that the Android
         * Parcelable contract looks up.
         */
        companion object CREATOR : Parcelable.Creator<QuizContent> {
            /**
             * valueOf throws IllegalArgumentException for a name that is not a constant, and the
             * !! throws if the Parcel holds a null string at this position.
             */
            override fun createFromParcel(parcel: Parcel) = QuizContent.valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<QuizContent?>(size)
        }
    }

    /**
     * All fields are nullable so partial JSON payloads still deserialize; only fileData has a
     * default, so Kotlin callers must pass every other argument. question is a var, and replacing
     * it changes the equals and hashCode results of this data class.
     */
    data class Question(
            @SerializedName("id") val id: String?,
            @SerializedName("question") var question: String?,
            @SerializedName("type") val type: Type?,
            @SerializedName("answers") val answers: List<Answer>?,
            @SerializedName("right_answer") val rightAnswers: List<String>?,
            @SerializedName("quiz_session_status") val sessionStatus: String?,
            @SerializedName("quizSessionId") val sessionId: String?,
            @SerializedName("averageResult") val averageResult: String?,
            @SerializedName("studentResult") val studentResult: String?,
            @SerializedName("file_data") val fileData: FileData? = null,
            @SerializedName("active") val active: Boolean?,
            @SerializedName("play_state") val playState: String?,
            @SerializedName("isNew") val isNew: Boolean?,
            @SerializedName("hasError") val hasError: Boolean?
    ) : Parcelable {
        /**
         * The JSON value "multiple" maps to SINGLE_ANSWER and "multiple_answer" maps to
         * MULTIPLE_ANSWER, so code that branches on the kind of question should compare against
         * the constants, not the type strings.
         */
        enum class Type(@SerializedName("type") val type: String) : Parcelable {
            @SerializedName("multiple")
            SINGLE_ANSWER("multiple"),

            @SerializedName("multiple_answer")
            MULTIPLE_ANSWER("multiple_answer"),

            @SerializedName("open")
            OPEN("open");

            companion object CREATOR : Parcelable.Creator<Type> {
                override fun createFromParcel(parcel: Parcel): Type {
                    // Reads back the constant name that writeToParcel below writes; a name that no
                    // longer exists in this enum makes valueOf throw.
                    return Type.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Type?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
            }
        }

        /**
         * Every field defaults to null, so Kotlin callers can build a FileData with only the
         * fields they know. Nearly all values, including sizes, flags and page counts, are kept as
         * raw strings exactly as the JSON supplies them.
         */
        data class FileData(
                @SerializedName("file_id") val fileId: String? = null,
                @SerializedName("content_id") val contentId: String? = null,
                @SerializedName("index") val index: String? = null,
                @SerializedName("created_on") val createdOn: String? = null,
                @SerializedName("last_modified") val lastModified: String? = null,
                @SerializedName("is_downloadable") val isDownloadable: String? = null,
                @SerializedName("is_editable") val isEditable: String? = null,
                @SerializedName("is_addable") val isAddable: String? = null,
                @SerializedName("model_id") val modelId: String? = null,
                @SerializedName("model_type") val modelType: String? = null,
                @SerializedName("content_path") val contentPath: String? = null,
                @SerializedName("title") val title: String? = null,
                @SerializedName("tp_id") val tpId: String? = null,
                @SerializedName("added_by") val addedBy: String? = null,
                @SerializedName("conversion_stage") val conversionStage: String? = null,
                @SerializedName("conversion_metadata") val conversionMetadata: String? = null,
                @SerializedName("upload_stage") val uploadStage: String? = null,
                @SerializedName("extension") val extension: String? = null,
                @SerializedName("player_type") val playerType: String? = null,
                @SerializedName("size") val size: String? = null,
                @SerializedName("pages") val pages: String? = null,
                @SerializedName("original_url") val originalUrl: String? = null,
                @SerializedName("preview_url") val previewUrl: String? = null,
                @SerializedName("thumbnail") val thumbnail: String? = null,
                @SerializedName("file_share_token") val fileShareToken: String? = null,
                @SerializedName("typeForDisplay") val typeForDisplay: String? = null,
                @SerializedName("typeForDisplayLabel") val typeForDisplayLabel: String? = null,
                @SerializedName("subTypeForDisplay") val subTypeForDisplay: String? = null,
                @SerializedName("mediaType") val mediaType: KmeContentType? = null,
                @SerializedName("sizeToDisplay") val sizeToDisplay: String? = null,
                @SerializedName("dateToDisplay") val dateToDisplay: String? = null,
                @SerializedName("selected") val selected: String? = null
        ) : Parcelable {
            // Reads fields in the exact order writeToParcel writes them: 28 strings from fileId to
            // subTypeForDisplay, then the flagged mediaType, then sizeToDisplay, dateToDisplay and
            // selected. Kotlin evaluates arguments left to right, which keeps each read aligned
            // with its write.
            constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Rebuilds mediaType from its constant name; the flag read just before
                        // decides whether a name follows at all.
                        KmeContentType.valueOf(parcel.readString()!!)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            // Adding a field means inserting one write here and one read at the same position in
            // the Parcel constructor; a mismatch shifts every later field.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(fileId)
                parcel.writeString(contentId)
                parcel.writeString(index)
                parcel.writeString(createdOn)
                parcel.writeString(lastModified)
                parcel.writeString(isDownloadable)
                parcel.writeString(isEditable)
                parcel.writeString(isAddable)
                parcel.writeString(modelId)
                parcel.writeString(modelType)
                parcel.writeString(contentPath)
                parcel.writeString(title)
                parcel.writeString(tpId)
                parcel.writeString(addedBy)
                parcel.writeString(conversionStage)
                parcel.writeString(conversionMetadata)
                parcel.writeString(uploadStage)
                parcel.writeString(extension)
                parcel.writeString(playerType)
                parcel.writeString(size)
                parcel.writeString(pages)
                parcel.writeString(originalUrl)
                parcel.writeString(previewUrl)
                parcel.writeString(thumbnail)
                parcel.writeString(fileShareToken)
                parcel.writeString(typeForDisplay)
                parcel.writeString(typeForDisplayLabel)
                parcel.writeString(subTypeForDisplay)
                // The flag lets a null mediaType round-trip as null: null writes only 0, while
                // VIDEO writes 1 and then "VIDEO".
                if (mediaType == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeString(mediaType.name)
                }
                parcel.writeString(sizeToDisplay)
                parcel.writeString(dateToDisplay)
                parcel.writeString(selected)
            }

            // Chooses a URL by mediaType. Audio and video prefer originalUrl and fall back to
            // previewUrl; documents, slides and images use originalUrl only. For example, a VIDEO
            // with a null originalUrl and a set previewUrl returns the previewUrl, while an IMAGE
            // in the same state returns null. A null mediaType or any unlisted content type also
            // returns null.
            fun getFileUrl(): String? {
                return when (this.mediaType) {
                    KmeContentType.AUDIO,
                    KmeContentType.VIDEO -> {
                        this.originalUrl ?: this.previewUrl
                    }
                    KmeContentType.DOCUMENT,
                    KmeContentType.SLIDES,
                    KmeContentType.IMAGE -> {
                        this.originalUrl
                    }
                    else -> {
                        null
                    }
                }
            }

            // Returns 0 because none of these fields is a file descriptor; every describeContents
            // in these models does the same.
            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FileData> = object : Parcelable.Creator<FileData> {
                    override fun createFromParcel(source: Parcel): FileData {
                        return FileData(source)
                    }

                    override fun newArray(size: Int): Array<FileData?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Mirrors Question.writeToParcel step for step; each "readInt() == 0" consumes the
         * presence flag before deciding whether to read the value. A Boolean takes two ints, the
         * flag and then 1 or 0, so active=false arrives as 1 then 0, while a null active arrives
         * as a single 0.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<Answer>().apply {
                    // The range bound readInt() is evaluated once, so it reads the element count
                    // written after the presence flag; two answers arrive as 1, 2 and then two
                    // Answer records. Answer here resolves to the top-level KmeQuizModel.Answer,
                    // not SessionStudentResult.Answer.
                    for (i in 0 until parcel.readInt()) {
                        add(Answer.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else FileData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                parcel.readString(),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0))

        /**
         * Each nullable non-string field writes a presence flag first; a String goes straight
         * through writeString, which carries null itself.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(question)
            if (type == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Delegates to the enum, which writes its constant name after the flag.
                type.writeToParcel(parcel, flags)
            }
            if (answers == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The size sits between the flag and the elements so the reader knows how many
                // Answer records follow.
                parcel.writeInt(answers.size)
                for (answer in answers) {
                    answer.writeToParcel(parcel, flags)
                }
            }
            // writeStringList records a null list itself, so rightAnswers needs no separate flag;
            // createStringArrayList in the Parcel constructor returns null for it.
            parcel.writeStringList(rightAnswers)
            parcel.writeString(sessionStatus)
            parcel.writeString(sessionId)
            parcel.writeString(averageResult)
            parcel.writeString(studentResult)
            if (fileData == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                fileData.writeToParcel(parcel, flags)
            }
            if (active == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Parcel has no nullable boolean, so a present Boolean becomes the int 1 or 0
                // after its presence flag.
                parcel.writeInt(if (active) 1 else 0)
            }
            parcel.writeString(playState)
            if (isNew == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isNew) 1 else 0)
            }
            if (hasError == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (hasError) 1 else 0)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel) = Question(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Question?>(size)
        }
    }

    /**
     * Only answers is non-null here; status, lastUser and score may each be absent, and a null
     * score writes just its flag.
     */
    data class ResultData(
            @SerializedName("status") val status: StudentStatus?,
            @SerializedName("last_user") val lastUser: String?,
            @SerializedName("score") val score: Float?,
            @SerializedName("answers") val answers: List<String>
    ) : Parcelable {
        /**
         * Reads the flagged status, lastUser, the flagged score and then the answers list. The !!
         * throws if the list was written as null, which writeToParcel never does, because the
         * answers property is non-null.
         */
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else StudentStatus.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.createStringArrayList()!!)

        /**
         * The JSON "in_process" maps to IN_PROCESS; as with the other enums, a Parcel carries the
         * constant name.
         */
        enum class StudentStatus(@SerializedName("status") val status: String) : Parcelable {
            @SerializedName("changed")
            CHANGED("changed"),

            @SerializedName("in_process")
            IN_PROCESS("in_process"),

            @SerializedName("completed")
            COMPLETED("completed");

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<StudentStatus> {
                override fun createFromParcel(parcel: Parcel) = StudentStatus.valueOf(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<StudentStatus?>(size)
            }
        }

        /**
         * Writes the status flag and name, then lastUser, then the score flag and float, then the
         * answers list; the Parcel constructor reads them in this same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (status == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                status.writeToParcel(parcel, flags)
            }
            parcel.writeString(lastUser)
            if (score == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(score)
            }
            parcel.writeStringList(answers)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ResultData> {
            override fun createFromParcel(parcel: Parcel) = ResultData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ResultData?>(size)
        }
    }

    /**
     * Both parts are optional: a payload with only questionStats still yields a SessionStats whose
     * quizStats is null.
     */
    data class SessionStats(
            @SerializedName("quizStats") val quizStats: QuizStats?,
            @SerializedName("questionStats") val questions: List<QuestionStats>?
    ) : Parcelable {

        /**
         * Reads the quizStats flag and record, then the questions flag, count and each
         * QuestionStats, matching writeToParcel at the end of this class.
         */
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else QuizStats.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<QuestionStats>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(QuestionStats.CREATOR.createFromParcel(parcel))
                    }
                })

        /**
         * Groups the per-answer statistics of one question under that question's id string.
         */
        data class QuestionStats(
                @SerializedName("id") val id: String?,
                @SerializedName("answerStats") val answerStats: List<AnswerStats>?
        ) : Parcelable {
            // Uses the same flag, count and elements layout as Question.answers. An empty list
            // arrives as 1, 0 and stays distinct from null, which arrives as a single 0.
            constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        ArrayList<AnswerStats>().apply {
                            for (i in 0 until parcel.readInt()) {
                                add(AnswerStats.CREATOR.createFromParcel(parcel))
                            }
                        }
                    })

            // A null answerStats writes only the 0 flag, so the reader takes nothing more for this
            // record and moves on to the next one.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                if (answerStats == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(answerStats.size)
                    for (stats in answerStats) {
                        stats.writeToParcel(parcel, flags)
                    }
                }
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<QuestionStats> {
                override fun createFromParcel(parcel: Parcel) = QuestionStats(parcel)
                override fun newArray(size: Int) = arrayOfNulls<QuestionStats?>(size)
            }
        }

        /**
         * percent and count are Longs, each parceled with its own presence flag; users holds the
         * objects from the JSON "user_ids" array, each with an id and a type.
         */
        data class AnswerStats(
                @SerializedName("id") val id: String?,
                @SerializedName("user_ids") val users: List<User>?,
                @SerializedName("percent") val percent: Long?,
                @SerializedName("count") val count: Long?
        ) : Parcelable {
            /**
             * id is a nullable Long, so it needs a flag before the long value; type is a string
             * and carries null itself.
             */
            data class User(
                    @SerializedName("id") val id: Long?,
                    @SerializedName("type") val type: String?
            ) : Parcelable {
                constructor(parcel: Parcel) : this(
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString())

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    if (id == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        parcel.writeLong(id)
                    }
                    parcel.writeString(type)
                }

                override fun describeContents() = 0

                companion object CREATOR : Parcelable.Creator<User> {
                    override fun createFromParcel(parcel: Parcel) = User(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<User?>(size)
                }
            }

            /**
             * Reads id, the flagged users list with its count, then the flagged percent and count
             * in that order. Swapping percent and count in either method would not fail; because
             * both are longs, it would silently exchange their values.
             */
            constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        ArrayList<User>().apply {
                            for (i in 0 until parcel.readInt()) {
                                add(User.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong())

            /**
             * Each User is written by its own writeToParcel as a flag, an optional long and then
             * the type string, matching the read in User's Parcel constructor.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                if (users == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(users.size)
                    for (user in users) {
                        user.writeToParcel(parcel, flags)
                    }
                }
                if (percent == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(percent)
                }
                if (count == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(count)
                }
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<AnswerStats> {
                override fun createFromParcel(parcel: Parcel) = AnswerStats(parcel)
                override fun newArray(size: Int) = arrayOfNulls<AnswerStats?>(size)
            }
        }

        /**
         * Scores are kept as the strings the JSON provides; no numeric parsing is done here.
         */
        data class QuizStats(
                @SerializedName("max_score") val maxScore: String?,
                @SerializedName("min_score") val minScore: String?,
                @SerializedName("avg_score") val avgScore: String?
        ) : Parcelable {
            constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(maxScore)
                parcel.writeString(minScore)
                parcel.writeString(avgScore)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<QuizStats> {
                override fun createFromParcel(parcel: Parcel) = QuizStats(parcel)
                override fun newArray(size: Int) = arrayOfNulls<QuizStats?>(size)
            }
        }

        /**
         * Writes the layout that the SessionStats Parcel constructor reads: the flag and the
         * QuizStats, then the flag, size and each QuestionStats.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (quizStats == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                quizStats.writeToParcel(parcel, flags)
            }
            if (questions == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(questions.size)
                for (stats in questions) {
                    stats.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<SessionStats> {
            override fun createFromParcel(parcel: Parcel) = SessionStats(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SessionStats?>(size)
        }
    }

    /**
     * id, userId and duration are Longs and score is a Float, each parceled behind a flag; the
     * name and email fields are plain strings. answers holds SessionStudentResult.Answer, the
     * nested type that pairs a question id with the chosen answer ids, not the top-level Answer.
     */
    data class SessionStudentResult(
            @SerializedName("id") val id: Long?,
            @SerializedName("user_id") val userId: Long?,
            @SerializedName("user_type") val userType: String?,
            @SerializedName("duration") val duration: Long?,
            @SerializedName("score") val score: Float?,
            @SerializedName("date_end") val dateEnd: String?,
            @SerializedName("quiz_answers") val answers: List<Answer>?,
            @SerializedName("user_email") val userEmail: String?,
            @SerializedName("user_lti_email") val userLtiEmail: String?,
            @SerializedName("user_first_name") val userFirstName: String?,
            @SerializedName("user_last_name") val userLastName: String?,
            @SerializedName("guest_email") val guestEmail: String?,
            @SerializedName("guest_avatar") val guestAvatar: String?,
            @SerializedName("guest_name") val guestName: String?,
            @SerializedName("email") val email: String?
    ) : Parcelable {

        /**
         * Reads the flagged id and userId, then userType, the flagged duration and score, dateEnd,
         * the flagged answers with their count, and finally the eight strings from userEmail to
         * email. Each read must sit at the same position as its write in writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<Answer>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(Answer.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())

        /**
         * Records one question's chosen answer ids; questionId is non-null, while the list may be
         * null.
         */
        data class Answer(
                @SerializedName("questionId") val questionId: String,
                @SerializedName("answersId") val answersId: List<String>?
        ) : Parcelable {

            // The !! throws when the Parcel holds a null questionId at this position; writeString
            // never writes one here, because the property it writes is non-null.
            constructor(parcel: Parcel) : this(
                    parcel.readString()!!,
                    parcel.createStringArrayList())

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(questionId)
                parcel.writeStringList(answersId)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<Answer> {
                override fun createFromParcel(parcel: Parcel) = Answer(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Answer?>(size)
            }
        }

        /**
         * A null duration writes a single 0, while a duration of 0 writes 1 and then 0L, so the
         * flag is what keeps null and zero apart when reading.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(id)
            }
            if (userId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(userId)
            }
            parcel.writeString(userType)
            if (duration == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(duration)
            }
            if (score == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(score)
            }
            parcel.writeString(dateEnd)
            if (answers == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(answers.size)
                for (answer in answers) {
                    answer.writeToParcel(parcel, flags)
                }
            }
            parcel.writeString(userEmail)
            parcel.writeString(userLtiEmail)
            parcel.writeString(userFirstName)
            parcel.writeString(userLastName)
            parcel.writeString(guestEmail)
            parcel.writeString(guestAvatar)
            parcel.writeString(guestName)
            parcel.writeString(email)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<SessionStudentResult> {
            override fun createFromParcel(parcel: Parcel) = SessionStudentResult(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SessionStudentResult?>(size)
        }
    }

    /**
     * selectedPercentage has no annotation, so Gson matches it by its field name; it defaults to 0
     * when Kotlin code omits it. It is parceled as a plain int with no flag.
     */
    data class Answer(
            @SerializedName("id") val id: String?,
            @SerializedName("text") var text: String?,
            var selectedPercentage: Int = 0
    ) : Parcelable {
        /**
         * Reads id, text and selectedPercentage in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt())

        /**
         * Declared in the class body, so isSelected is left out of equals, hashCode, toString and
         * copy, and it is not parceled: an Answer read from a Parcel always starts with isSelected
         * false.
         */
        var isSelected: Boolean = false

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(text)
            parcel.writeInt(selectedPercentage)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Answer> {
            override fun createFromParcel(parcel: Parcel) = Answer(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Answer?>(size)
        }
    }
}
