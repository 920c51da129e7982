/*
 * Shows the answers of one quiz question in a RecyclerView, with a different row layout for each
 * pairing of quiz mode and question kind (open text versus choice). getItemViewType picks one of
 * six view type codes from quizViewType and question.type, from() inflates the matching holder,
 * and onBindViewHolder dispatches on the holder class to its bind. The adapter keeps its own
 * answers list, which submitList replaces and diffs. Holders are inner classes so they can read
 * that list and post row notifications. While the quiz is in progress, user input reaches the
 * caller through onAnswered.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizAnswerBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizAverageAnswerBinding
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizOpenAnswerBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.getAlphabetChar
import com.zenmezo.kaltura.resources.util.extension.visible

internal class KmeQuizAnswersAdapter(
    private val question: KmeQuizModel.Question,
    private val quizViewType: KmeQuizViewType,
    private val onAnswered: (KmeQuizModel.Answer) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only by submitList; it starts empty, so the adapter shows no rows until the first
     * submission.
     */
    private val answers = ArrayList<KmeQuizModel.Answer>()

    private fun getItem(position: Int) = answers[position]

    /**
     * An OPEN question shows at most a single row, whatever the answer count, and that row reads
     * answers[0].
     */
    override fun getItemCount(): Int =
        if (question.type == KmeQuizModel.Question.Type.OPEN) {
            answers.size.coerceAtMost(1)
        } else {
            answers.size
        }

    /**
     * The result depends only on the adapter's fixed quiz mode and question type, so every row of
     * one adapter gets the same view type. Any mode other than IN_PROGRESS and
     * REVIEW_PARTICIPANT_RESULTS gets the average-results layouts.
     */
    override fun getItemViewType(position: Int): Int =
        when (quizViewType) {
            KmeQuizViewType.IN_PROGRESS -> {
                if (question.type == KmeQuizModel.Question.Type.OPEN) {
                    IN_PROGRESS_OPEN_ANSWER_VIEW_TYPE
                } else {
                    IN_PROGRESS_CHOICE_ANSWER_VIEW_TYPE
                }
            }

            KmeQuizViewType.REVIEW_PARTICIPANT_RESULTS -> {
                if (question.type == KmeQuizModel.Question.Type.OPEN) {
                    REVIEW_OPEN_ANSWER_VIEW_TYPE
                } else {
                    REVIEW_CHOICE_ANSWER_VIEW_TYPE
                }
            }
            else -> {
                if (question.type == KmeQuizModel.Question.Type.OPEN) {
                    REVIEW_AVERAGE_OPEN_ANSWER_VIEW_TYPE
                } else {
                    REVIEW_AVERAGE_CHOICE_ANSWER_VIEW_TYPE
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = from(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem is in range here because getItemCount never exceeds answers.size.
        val answer = getItem(position)
        when (holder) {
            is ProgressChoiceAnswerViewHolder -> {
                holder.bind(onAnswered, question, answer)
            }
            is ProgressOpenAnswerViewHolder -> {
                holder.bind(onAnswered, answer)
            }
            is ReviewChoiceAnswerViewHolder -> {
                holder.bind(answer, question)
            }
            is ReviewOpenAnswerViewHolder -> {
                holder.bind(answer)
            }
            is ReviewAverageChoiceAnswerViewHolder -> {
                holder.bind(answer, question)
            }
            is ReviewAverageOpenAnswerViewHolder -> {
                holder.bind(answer)
            }
        }
    }

    /**
     * Maps the view type code back to a holder. Choice rows in progress and in participant review
     * share one layout, and the three open variants share another. The else branch takes
     * REVIEW_AVERAGE_OPEN_ANSWER_VIEW_TYPE and any other code.
     */
    private fun from(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            IN_PROGRESS_CHOICE_ANSWER_VIEW_TYPE -> {
                ProgressChoiceAnswerViewHolder(LayoutQuizAnswerBinding.inflate(inflater, parent, false))
            }

            IN_PROGRESS_OPEN_ANSWER_VIEW_TYPE -> {
                ProgressOpenAnswerViewHolder(LayoutQuizOpenAnswerBinding.inflate(inflater, parent, false))
            }

            REVIEW_CHOICE_ANSWER_VIEW_TYPE -> {
                ReviewChoiceAnswerViewHolder(LayoutQuizAnswerBinding.inflate(inflater, parent, false))
            }

            REVIEW_OPEN_ANSWER_VIEW_TYPE -> {
                ReviewOpenAnswerViewHolder(LayoutQuizOpenAnswerBinding.inflate(inflater, parent, false))
            }

            REVIEW_AVERAGE_CHOICE_ANSWER_VIEW_TYPE -> {
                ReviewAverageChoiceAnswerViewHolder(
                    LayoutQuizAverageAnswerBinding.inflate(inflater, parent, false)
                )
            }
            else -> {
                ReviewAverageOpenAnswerViewHolder(LayoutQuizOpenAnswerBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Replaces the whole answer list and notifies only the rows that differ.
     */
    fun submitList(submitAnswersList: List<KmeQuizModel.Answer>) {
        // For OPEN questions both lists are trimmed to one item, so the diff matches the
        // at-most-one row that getItemCount reports; diffing the full lists could notify rows that
        // do not exist.
        val diff = DiffUtil.calculateDiff(
            AnswersDiffCallback(
                if (question.type == KmeQuizModel.Question.Type.OPEN) answers.take(1) else answers,
                if (question.type == KmeQuizModel.Question.Type.OPEN) submitAnswersList.take(1) else submitAnswersList
            )
        )
        // The backing list is replaced before dispatching, so rows rebound by the dispatched
        // notifications read the new answers. The entries are the caller's own objects, so
        // in-place edits by the holders (text, isSelected) reach them.
        answers.clear()
        answers.addAll(submitAnswersList)
        diff.dispatchUpdatesTo(this)
    }

    inner class ProgressChoiceAnswerViewHolder(
        val binding: LayoutQuizAnswerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(onAnswered: (KmeQuizModel.Answer) -> Unit, question: KmeQuizModel.Question, item: KmeQuizModel.Answer) {
            binding.run {
                // The row letter comes from getAlphabetChar for this position, uppercased; if that
                // yields null, the numeric position is shown instead.
                tvCharacter.text =
                    binding.root.resources.getAlphabetChar(bindingAdapterPosition)?.uppercase()?.toString()
                        ?: bindingAdapterPosition.toString()
                tvAnswer.text = item.text
                answerChoiceContainer.isSelected = item.isSelected
                answerChoiceContainer.setOnClickListener {
                    // For a single-answer question, tapping the already selected row does nothing,
                    // and tapping another row first clears the flag on the previously selected
                    // answer and refreshes that row. Other question types skip this block and just
                    // toggle.
                    if (question.type == KmeQuizModel.Question.Type.SINGLE_ANSWER) {
                        if (item.isSelected) return@setOnClickListener
                        answers.find { it.isSelected }?.let {
                            it.isSelected = false
                            notifyItemChanged(answers.indexOf(it))
                        }
                    }
                    // Only the view's selected state is flipped here; this handler leaves
                    // item.isSelected unchanged and passes the item to onAnswered.
                    answerChoiceContainer.isSelected = !item.isSelected
                    onAnswered(item)
                }
            }
        }
    }

    inner class ProgressOpenAnswerViewHolder(
        val binding: LayoutQuizOpenAnswerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Remembers the watcher added by the previous bind, so a recycled holder can detach it.
         */
        private var textWatcher: TextWatcher? = null

        fun bind(onAnswered: (KmeQuizModel.Answer) -> Unit, item: KmeQuizModel.Answer): TextWatcher {
            binding.run {
                ilOpenAnswer.visible()
                // The old watcher is removed before setText; otherwise setting this item's text
                // would fire it, write the text into the previously bound answer and call
                // onAnswered for that answer.
                textWatcher?.let { etOpenAnswer.removeTextChangedListener(it) }
                etOpenAnswer.setText(item.text)
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        item.text = s.toString()
                        onAnswered(item)
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // do nothing
                    }
                }
                // Added after setText, so loading the saved text does not itself report an answer.
                // Every later edit writes the full text into item.text and calls onAnswered.
                etOpenAnswer.addTextChangedListener(watcher)
                textWatcher = watcher
                return watcher
            }
        }
    }

    inner class ReviewChoiceAnswerViewHolder(
        val binding: LayoutQuizAnswerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(answer: KmeQuizModel.Answer, question: KmeQuizModel.Question) {
            binding.run {
                tvCharacter.text = binding.root.resources.getAlphabetChar(
                    bindingAdapterPosition
                )?.uppercase()?.toString() ?: bindingAdapterPosition.toString()
                tvAnswer.text = answer.text
                resultContainer.visible()
                // Holders are recycled, so the activated and selected states are reset before this
                // answer's state is applied.
                resultContainer.isActivated = false
                ivResultIcon.isActivated = false
                answerChoiceContainer.isSelected = false
                resultContainer.isSelected = false
                ivResultIcon.isSelected = false

                // A selected answer marks its row and activates the result container, and the
                // container is also selected only when the answer is right. Example: if
                // rightAnswers holds id 2 and the participant picked id 3, row 3 is activated but
                // not selected, and row 2 only gets the right-answer icon below.
                if (answer.isSelected) {
                    answerChoiceContainer.isSelected = true
                    val isRight = question.rightAnswers?.contains(answer.id) == true
                    resultContainer.isActivated = true
                    resultContainer.isSelected = isRight
                }

                // The icon marks every right answer whether or not it was picked; a null
                // rightAnswers marks no row as right.
                val isRight = question.rightAnswers?.contains(answer.id) == true
                if (isRight) {
                    ivResultIcon.isActivated = true
                    ivResultIcon.isSelected = true
                }
            }
        }
    }

    inner class ReviewOpenAnswerViewHolder(
        val binding: LayoutQuizOpenAnswerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(answer: KmeQuizModel.Answer) {
            binding.run {
                tvOpenAnswer.visible()
                tvOpenAnswer.text = answer.text
            }
        }
    }

    inner class ReviewAverageChoiceAnswerViewHolder(
        val binding: LayoutQuizAverageAnswerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(answer: KmeQuizModel.Answer, question: KmeQuizModel.Question) {
            binding.run {
                tvCharacter.text = binding.root.resources.getAlphabetChar(
                    bindingAdapterPosition
                )?.uppercase()?.toString() ?: bindingAdapterPosition.toString()
                tvAnswer.text = answer.text
                ivResultIcon.isActivated = false
                val isRight = question.rightAnswers?.contains(answer.id) == true
                if (isRight) {
                    ivResultIcon.isActivated = true
                    ivResultIcon.isSelected = true
                }
                // selectedPercentage is shown as text with a percent sign and also sets the bar's
                // width.
                tvAnswerAveragePercentage.text = "${answer.selectedPercentage}%"
                // Posted so the container has been laid out and has a width. The bar then gets
                // that width scaled by the percentage; for example, a 400 px container at 25 gives
                // 100 px.
                progressContainer.post {
                    progressView.layoutParams =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            width = (progressContainer.width * answer.selectedPercentage / 100)
                        }
                }
            }
        }
    }

    inner class ReviewAverageOpenAnswerViewHolder(
        val binding: LayoutQuizOpenAnswerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: KmeQuizModel.Answer) {
        }
    }

    /**
     * Compares the adapter's old and new answer lists, so submitList can send row-level insert,
     * remove, move and change notifications instead of a full refresh.
     */
    class AnswersDiffCallback(
        private val oldList: List<KmeQuizModel.Answer>,
        private val newList: List<KmeQuizModel.Answer>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Rows match by answer id; areContentsTheSame then compares the whole answers with equals
         * to decide whether a matched row is rebound.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            newList[newItemPosition].id == oldList[oldItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            newList[newItemPosition] == oldList[oldItemPosition]
    }

    companion object {
        /**
         * Internal view type codes. Each value must stay distinct, because from() maps them back
         * to holder classes.
         */
        private const val IN_PROGRESS_CHOICE_ANSWER_VIEW_TYPE = 0
        private const val IN_PROGRESS_OPEN_ANSWER_VIEW_TYPE = 1

        private const val REVIEW_CHOICE_ANSWER_VIEW_TYPE = 2
        private const val REVIEW_OPEN_ANSWER_VIEW_TYPE = 3

        private const val REVIEW_AVERAGE_CHOICE_ANSWER_VIEW_TYPE = 4
        private const val REVIEW_AVERAGE_OPEN_ANSWER_VIEW_TYPE = 5
    }
}
