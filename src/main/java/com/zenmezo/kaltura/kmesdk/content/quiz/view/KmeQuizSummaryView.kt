/*
 * Renders the end-of-quiz summary from the QuizSessionResultData passed to init, which stores the
 * data and the review callback and then fills the inflated layout once. If the session has a
 * target participant, that participant's score and duration fill the big block and the class
 * averages fill the small block. Otherwise the small containers are hidden and the averages fill
 * the big block. All values come from sessionStudentResult, with missing values counted as zero.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizReviewBinding
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizSessionResultData
import com.zenmezo.kaltura.kmesdk.util.extensions.formatToMinutes
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import kotlin.math.max

internal class KmeQuizSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IKmeQuizSummaryView {

    private val viewBinding = LayoutQuizReviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both are lateinit and set only by init, so setupView and the click handler must not run
     * before init; reading either one earlier throws.
     */
    private lateinit var sessionData: QuizSessionResultData
    private lateinit var reviewResults: () -> Unit

    override fun init(sessionData: QuizSessionResultData, reviewResults: () -> Unit) {
        this.sessionData = sessionData
        this.reviewResults = reviewResults

        setupView()
    }

    private fun setupView() {
        viewBinding.tvQuizName.text = sessionData.quizData.name

        // The value is copied to a local so the smart cast to a non-null Long holds for the call
        // below.
        val targetParticipantId = sessionData.targetParticipantId
        if (targetParticipantId != null) {
            showParticipantResult(targetParticipantId)
        } else {
            showAverageResult()
        }

        viewBinding.btnReviewResults.setOnClickListener { reviewResults() }
    }

    private fun showParticipantResult(participantId: Long) {
        viewBinding.llBigParticipantsContainer.gone()

        // Big and small scores share this format and get the score and a fixed 100 as its two
        // arguments.
        val scoreFormat = context.getString(R.string.view_quiz_text_format_average_score)
        viewBinding.tvBigScore.text = String.format(scoreFormat,
            calculateScore(participantId), 100)
        calculateDuration(participantId)
            .also { duration ->
                viewBinding.tvBigTime.text = duration.formatToMinutes()
                viewBinding.tvBigTimeSuffix.text = duration.averageDurationSuffix()
            }

        viewBinding.tvSmallScore.text = String.format(scoreFormat,
            calculateAverageScore(), 100)
        calculateAverageDuration()
            .also { duration ->
                viewBinding.tvSmallTime.text = duration.formatToMinutes()
                viewBinding.tvSmallTimeSuffix.text = duration.averageDurationSuffix()
            }
        viewBinding.tvSmallParticipantsCount.text = sessionData.totalParticipants.toString()

        // For the publisher, the big score title and the button text keep their layout defaults;
        // only other participants get a named title and the review label.
        if (participantId != sessionData.publisherId) {
            viewBinding.tvBigScoreTitle.text = String.format(
                context.getString(R.string.view_quiz_text_format_participant_score),
                getParticipantName(participantId))
            viewBinding.btnReviewResults.text =
                context.getString(R.string.view_quiz_button_review_results)
        }
    }

    private fun showAverageResult() {
        viewBinding.smallContainers.gone()

        viewBinding.tvBigScoreTitle.text =
            context.getString(R.string.view_quiz_text_average_score)

        val scoreFormat = context.getString(R.string.view_quiz_text_format_average_score)
        viewBinding.tvBigScore.text = String.format(scoreFormat,
            calculateAverageScore(), 100)

        viewBinding.tvBigTimeTitle.text =
            context.getString(R.string.view_quiz_text_average_time)
        calculateAverageDuration()
            .also { duration ->
                viewBinding.tvBigTime.text = duration.formatToMinutes()
                viewBinding.tvBigTimeSuffix.text = duration.averageDurationSuffix()
            }

        viewBinding.tvBigParticipantsCount.text = sessionData.totalParticipants.toString()

        viewBinding.btnReviewResults.text =
            context.getString(R.string.view_quiz_button_review_results)
    }

    /**
     * Joins whichever of first and last name are present with a space, so a first name "Ann" with
     * no last name gives "Ann". If both are missing, the blank result falls back to guestName,
     * which may itself be null. An unknown id yields null.
     */
    private fun getParticipantName(participantId: Long): String? {
        val participantResult = sessionData.sessionStudentResult
            .firstOrNull { it.userId == participantId }

        return listOfNotNull(
            participantResult?.userFirstName,
            participantResult?.userLastName)
            .joinToString(" ")
            .ifBlank { participantResult?.guestName }
    }

    /**
     * Below 60 this picks the seconds label and from 60 up the minutes label, so 59 gives seconds
     * and 60 gives minutes; formatToMinutes renders the number separately.
     */
    private fun Int.averageDurationSuffix(): String {
        val suffixResource = if (this < 60) {
            R.string.view_quiz_text_average_time_seconds
        } else {
            R.string.view_quiz_text_average_time_minutes
        }
        return context.getString(suffixResource)
    }

    /**
     * Uses the first result whose userId matches; a missing participant or a null score becomes
     * zero through toNonNull.
     */
    private fun calculateScore(participantId: Long): Int {
        return sessionData.sessionStudentResult
            .firstOrNull { it.userId == participantId }?.score
            .toNonNull().toInt()
    }

    private fun calculateDuration(participantId: Long): Int {
        return sessionData.sessionStudentResult
            .firstOrNull { it.userId == participantId }?.duration
            .toNonNull().toInt()
    }

    /**
     * Averages over all results, counting null scores as zero, and truncates to Int. For example,
     * scores 70, 85 and null give 155 / 3 = 51.67, which becomes 51. max(1, size) keeps an empty
     * list from dividing by zero and returns 0.
     */
    private fun calculateAverageScore(): Int {
        return (sessionData.sessionStudentResult.sumByDouble { it.score?.toDouble().toNonNull() } /
                max(1, sessionData.sessionStudentResult.size)).toInt()
    }

    /**
     * Null durations count as zero, and max(1, size) makes an empty list give 0 instead of
     * dividing by zero.
     */
    private fun calculateAverageDuration(): Int {
        return (sessionData.sessionStudentResult.sumOf { it.duration.toNonNull() } /
                max(1, sessionData.sessionStudentResult.size)).toInt()
    }
}
