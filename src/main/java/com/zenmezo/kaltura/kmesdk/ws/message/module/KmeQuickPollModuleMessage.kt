package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeQuickPollModuleMessage] class for the room's quick poll socket messages: a moderator's poll
 * starts, each user answers it once, everyone gets the results as they change, and it ends.
 */
class KmeQuickPollModuleMessage<T : KmeQuickPollModuleMessage.QuickPollPayload> : KmeMessage<T>() {

    open class QuickPollPayload : KmeMessage.Payload()

    /**
     * The kinds of quick poll, each with its fixed answers (indexes from 0)
     */
    enum class QuickPollType(val answersCount: Int) {
        @SerializedName("yes_no") YES_NO(2),
        @SerializedName("multiple_choice") MULTIPLE_CHOICE(4),
        @SerializedName("rating") RATING(5),
        @SerializedName("reactions") REACTIONS(3)
    }

    /**
     * QUICK_POLL_STARTED payload
     */
    data class QuickPollStartedPayload(
        @SerializedName("poll_id") val pollId: Long? = null,
        @SerializedName("type") val type: QuickPollType? = null,
        @SerializedName("is_anonymous") val isAnonymous: Boolean? = null
    ) : QuickPollPayload()

    /**
     * ANSWER_QUICK_POLL payload: the index of the chosen answer
     */
    data class AnswerQuickPollPayload(
        @SerializedName("poll_id") val pollId: Long,
        @SerializedName("answer") val answer: Int
    ) : QuickPollPayload()

    /**
     * QUICK_POLL_RESULTS payload: how many chose each answer, by answer index
     */
    data class QuickPollResultsPayload(
        @SerializedName("poll_id") val pollId: Long? = null,
        @SerializedName("type") val type: QuickPollType? = null,
        @SerializedName("answers") val answers: List<Int>? = null,
        @SerializedName("total") val total: Int? = null
    ) : QuickPollPayload()

    /**
     * QUICK_POLL_ENDED payload
     */
    data class QuickPollEndedPayload(
        @SerializedName("poll_id") val pollId: Long? = null
    ) : QuickPollPayload()
}
