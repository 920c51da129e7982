/*
 * Turns the room's quick poll messages into views inside this frame. A listener registered while
 * the view is attached hands each start, results or end payload to the main thread. A start
 * records the poll, clears answered and inflates the answer buttons for the poll's type. The first
 * answer is tracked and sent. Results replace the buttons only for the poll the user answered. An
 * end for the current poll, or the results' close button, empties and hides the view.
 */
package com.zenmezo.kaltura.kmesdk.content.poll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollAnonymousBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollBtnBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollMultipleChoiceBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollRatingBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollReactionsBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollResultsBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPollYesNoBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.util.messages.buildAnswerQuickPollMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuickPollModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuickPollModuleMessage.QuickPollType
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible
import org.koin.core.inject

/**
 * The room screen's quick poll. While attached it follows the room's polls: a poll that starts
 * shows its answers (yes or no, A to D, a rating of 1 to 5, or reactions), the user's answer goes
 * to the room and the results are shown as they come in, until closed or the poll ends. Hidden
 * while there is no poll.
 */
class KmeQuickPollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KmeKoinComponent {

    private val roomController: IKmeRoomController by scopedInject()
    private val tracker: IKmeAnalytics by inject()

    /**
     * The poll now shown; results and end messages are matched against its pollId. Replaced only
     * by showPoll, so it still holds the last poll after close.
     */
    private var poll: KmeQuickPollModuleMessage.QuickPollStartedPayload? = null
    /**
     * Set by the first answer to the current poll, so later taps send nothing. It also gates
     * showResults. Only showPoll clears it.
     */
    private var answered = false

    private val pollHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            val payload = message.payload
            // Messages come from the socket's thread
            post {
                // Payloads of any other type fall through and are ignored.
                when (payload) {
                    is KmeQuickPollModuleMessage.QuickPollStartedPayload -> showPoll(payload)
                    is KmeQuickPollModuleMessage.QuickPollResultsPayload -> showResults(payload)
                    is KmeQuickPollModuleMessage.QuickPollEndedPayload -> if (payload.pollId == poll?.pollId) close()
                }
            }
        }
    }

    init {
        // Hidden from construction; showPoll is what makes it visible.
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In edit mode nothing is registered, and onDetachedFromWindow skips the removal to match,
        // so listen and removeListener stay paired.
        if (isInEditMode) return
        roomController.listen(
            pollHandler,
            KmeMessageEvent.QUICK_POLL_STARTED,
            KmeMessageEvent.QUICK_POLL_RESULTS,
            KmeMessageEvent.QUICK_POLL_ENDED
        )
    }

    override fun onDetachedFromWindow() {
        // Unregistered before the parent detaches, so a detached view handles no further poll
        // messages.
        if (!isInEditMode) roomController.removeListener(pollHandler)
        super.onDetachedFromWindow()
    }

    private fun showPoll(started: KmeQuickPollModuleMessage.QuickPollStartedPayload) {
        // A start with no type is dropped whole: the previous poll, its answered flag and its
        // views stay as they were.
        val type = started.type ?: return
        poll = started
        answered = false
        // Clears the previous poll's buttons or results before the new layout is inflated into
        // this view.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Each branch wires its answers and then yields its layout's anonymous note, so the note's
        // visibility is set once below.
        val anonymous: LayoutPollAnonymousBinding = when (type) {
            QuickPollType.YES_NO -> LayoutPollYesNoBinding.inflate(inflater, this, true).run {
                // Yes is index 0 and No is index 1, the same order answerLabel uses.
                listOf(btnYes, btnNo).forEachIndexed { index, button -> setupAnswer(button, type, index) }
                tvAnonymousPoll
            }
            QuickPollType.MULTIPLE_CHOICE -> LayoutPollMultipleChoiceBinding.inflate(inflater, this, true).run {
                listOf(btnChoiceA, btnChoiceB, btnChoiceC, btnChoiceD)
                    .forEachIndexed { index, button -> setupAnswer(button, type, index) }
                tvAnonymousPoll
            }
            QuickPollType.RATING -> LayoutPollRatingBinding.inflate(inflater, this, true).run {
                // Ratings 1 to 5 are the answers 0 to 4
                ratingBar.onRatingSelected = { rating -> answer(type, rating - 1) }
                tvAnonymousPoll
            }
            QuickPollType.REACTIONS -> LayoutPollReactionsBinding.inflate(inflater, this, true).run {
                listOf(btnReaction0, btnReaction1, btnReaction2)
                    .forEachIndexed { index, button -> setupAnswer(button, type, index) }
                tvAnonymousPoll
            }
        }
        // Shown only when isAnonymous is exactly true; null counts as not anonymous.
        anonymous.root.setVisibility(started.isAnonymous == true)
        visible()
    }

    private fun setupAnswer(button: LayoutPollBtnBinding, type: QuickPollType, index: Int) {
        // The label comes from answerLabel with the same index that a tap sends as the answer.
        button.resizableContainer.addView(TextView(context).apply { text = answerLabel(type, index) })
        button.root.setOnClickListener { answer(type, index) }
    }

    private fun answer(type: QuickPollType, index: Int) {
        // Without a current poll nothing is tracked or sent, and answered stays unchanged.
        val pollId = poll?.pollId ?: return
        if (answered) return
        answered = true
        // The analytics event follows the type's answer count: 2, 3 and 4 map to their own events,
        // and every other count falls to the 5 event.
        tracker.trackEvent(
            when (type.answersCount) {
                2 -> KmeAnalyticsEvent.QuickPollAnswerPoll2
                3 -> KmeAnalyticsEvent.QuickPollAnswerPoll3
                4 -> KmeAnalyticsEvent.QuickPollAnswerPoll4
                else -> KmeAnalyticsEvent.QuickPollAnswerPoll5
            }
        )
        // Sends the zero-based index, so a rating of 4 goes out as 3.
        roomController.send(buildAnswerQuickPollMessage(pollId, index))
    }

    /**
     * Results are shown to those who answered; each answer's share of all answers, and the
     * average of a rating.
     */
    private fun showResults(results: KmeQuickPollModuleMessage.QuickPollResultsPayload) {
        val type = results.type ?: return
        // Results of a poll the user did not answer, or of an older poll, are ignored.
        if (!answered || results.pollId != poll?.pollId) return
        val counts = results.answers.orEmpty()
        // When the message has no total, the counts are summed: counts [2, 1, 1] give 4.
        val total = results.total ?: counts.sum()
        removeAllViews()
        LayoutPollResultsBinding.inflate(LayoutInflater.from(context), this, true).run {
            tvTitle.text = context.getString(R.string.quick_poll_results)
            tvResultsCount.text = context.getString(R.string.quick_poll_answers_count, total)
            tvAnonymousPoll.setVisibility(poll?.isAnonymous == true)
            // Each share is an integer percentage rounded down: 1 of 3 answers shows 33. A total
            // of 0 is divided as 1, so every share shows 0 rather than failing.
            counts.forEachIndexed { index, count ->
                progressContainer.addView(TextView(context).apply {
                    text = context.getString(
                        R.string.quick_poll_answer_result, answerLabel(type, index), count * 100 / maxOf(1, total)
                    )
                })
            }
            if (type == QuickPollType.RATING) {
                // Each index counts as rating index + 1: counts [0, 0, 1, 1, 0] give 3 + 4 = 7,
                // and with a total of 2 the average shows as 3.5.
                val sum = counts.withIndex().sumOf { (index, count) -> (index + 1) * count }
                tvAverageResultNumber.text = String.format("%.1f", sum.toFloat() / maxOf(1, total))
                groupRatingResult.visible()
            } else {
                groupRatingResult.gone()
            }
            // Dismissal is tracked with the same answer-count mapping as answer before the view
            // closes.
            fabClose.setOnClickListener {
                tracker.trackEvent(
                    when (type.answersCount) {
                        2 -> KmeAnalyticsEvent.QuickPollDismissPoll2
                        3 -> KmeAnalyticsEvent.QuickPollDismissPoll3
                        4 -> KmeAnalyticsEvent.QuickPollDismissPoll4
                        else -> KmeAnalyticsEvent.QuickPollDismissPoll5
                    }
                )
                close()
            }
        }
    }

    private fun answerLabel(type: QuickPollType, index: Int): String = when (type) {
        QuickPollType.YES_NO -> context.getString(if (index == 0) R.string.quick_poll_yes else R.string.quick_poll_no)
        // Letters count up from A, so index 2 gives "C".
        QuickPollType.MULTIPLE_CHOICE -> ('A' + index).toString()
        QuickPollType.RATING -> (index + 1).toString()
        // Labels come from a string array resource, so the index must lie within that array.
        QuickPollType.REACTIONS -> context.resources.getStringArray(R.array.quick_poll_reactions)[index]
    }

    /**
     * Only empties and hides the view; poll and answered are kept.
     */
    private fun close() {
        removeAllViews()
        gone()
    }
}
