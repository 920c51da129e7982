/*
 * Shows participants in a RecyclerView in up to three sections: raised hands, on stage and
 * viewers. Each section is a header row, followed by one row per participant when the section is
 * expanded. setParticipants keeps the full list plus a searchable copy, and the filter narrows
 * that copy. notifyParticipantData rebuilds the flat row list from the searchable copy and carries
 * each section's expanded state over from the previous rows. Tapping a header toggles its state
 * and rebuilds the rows. Tapping a participant calls onParticipantClick, except for instructors.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ItemParticipantHeaderLayoutBinding
import com.zenmezo.kaltura.kmeapplication.databinding.ItemParticipantLayoutBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.initials
import com.zenmezo.kaltura.kmesdk.util.extensions.isDailIn
import com.zenmezo.kaltura.kmesdk.util.extensions.isInstructor
import com.zenmezo.kaltura.kmesdk.util.extensions.isModerator
import com.zenmezo.kaltura.kmesdk.util.extensions.isRaiseHand
import com.zenmezo.kaltura.kmesdk.util.extensions.onStageParticipants
import com.zenmezo.kaltura.kmesdk.util.extensions.raisedHandsParticipants
import com.zenmezo.kaltura.kmesdk.util.extensions.viewersParticipants
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.participant.isDynamicAvatar
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility

import java.util.Locale

class ParticipantsAdapter() : RecyclerView.Adapter<ViewHolder>(), Filterable {

    /**
     * Receives the tapped row's view and its participant. While it is null, participant taps do
     * nothing.
     */
    var onParticipantClick: ((View, KmeParticipant) -> Unit)? = null
    /**
     * Flat rows in display order. They are replaced wholesale on each rebuild, and the previous
     * rows are read first to recover expanded states and the earlier raise-hands list.
     */
    private var items = mutableListOf<ParticipantAdapterItem>()
    /**
     * Unfiltered participants the filter searches. It is replaced only by setParticipants.
     */
    var participantsList = mutableListOf<KmeParticipant>()
    /**
     * Participants actually shown. The filter overwrites its contents, and every rebuild starts
     * from it.
     */
    var searchableList = mutableListOf<KmeParticipant>()
    /**
     * Created on first use and then reused, so getFilter always returns one instance.
     */
    private val filterImpl: ParticipantFilter by lazy { ParticipantFilter(this) }

    /**
     * Every row that is not a User is one of the three Header kinds, so all of them share the
     * HEADER layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is User -> USER
            else -> HEADER
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (viewType) {
            HEADER -> {
                val binding = ItemParticipantHeaderLayoutBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderHolder(binding)
            }
            USER -> {
                val binding = ItemParticipantLayoutBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                ParticipantHolder(binding)
            }
            else -> throw RuntimeException("ParticipantsAdapter unknown view type")
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end binds nothing instead of throwing.
        items.getOrNull(position)?.let { item ->
            when (item) {
                is RiseHands -> (holder as HeaderHolder).bind(item)
                is OnStage -> (holder as HeaderHolder).bind(item)
                is Viewers -> (holder as HeaderHolder).bind(item)
                is User -> (holder as ParticipantHolder).bind(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Both lists are new copies of data, so any search in progress is dropped and all participants
     * show again.
     */
    fun setParticipants(data: List<KmeParticipant>) {
        participantsList = data.toMutableList()
        searchableList = mutableListOf()
        searchableList.addAll(data)
        notifyParticipantData()
    }

    fun notifyParticipantData() {
        // Takes a snapshot of the shown participants so the section lists don't change along with
        // searchableList.
        val data = searchableList.toMutableList()

        // These flags must be read before items is reset. A section missing from the previous
        // rows, whether first build or previously empty, counts as expanded.
        val isRiseHandExpanded = isHeaderExpanded<RiseHands>()
        val isOnStageExpanded = isHeaderExpanded<OnStage>()
        val isViewersExpanded = isHeaderExpanded<Viewers>()

        // Highlight the raise-hands header when its participant count changed
        val isRiseHandBackground =
            data.raisedHandsParticipants().size != getSectionList<RiseHands>().size
        // The previous rows have now been read. For example, if the old raise-hands section had 2
        // people and now has 3, the header is highlighted, while swapping one raised hand for
        // another keeps it plain.
        items = mutableListOf()
        setHeader(
            RiseHands(
                R.string.view_participants_text_format_raise_hands,
                data.raisedHandsParticipants(),
                isRiseHandExpanded,
                isRiseHandBackground
            ),
            isRiseHandExpanded
        )
        // Sections are always added in this order: raised hands, on stage, viewers.
        setHeader(
            OnStage(
                R.string.view_participants_text_format_on_stage,
                data.onStageParticipants(),
                isOnStageExpanded
            ),
            isOnStageExpanded
        )
        setHeader(
            Viewers(
                R.string.view_participants_text_format_viewers,
                data.viewersParticipants(),
                isViewersExpanded
            ),
            isViewersExpanded
        )

        // Every rebuild redraws the whole list, with no per-row change tracking.
        notifyDataSetChanged()
    }

    /**
     * An empty section gets no header at all. A collapsed section shows only its header.
     */
    private fun setHeader(headerItem: Header, isExpanded: Boolean) {
        if (headerItem.list.isEmpty()) {
            return
        }
        items.add(headerItem)
        if (!isExpanded) {
            return
        }
        items.addAll(headerItem.list.map { User(it) })
    }

    /**
     * Uses the first row of type T from the previous build, and true when there is none.
     */
    private inline fun <reified T : Header> isHeaderExpanded(): Boolean =
        (items.find { it is T } as? T)?.isExpanded ?: true

    /**
     * Gives an empty list when the previous build had no such section.
     */
    private inline fun <reified T : Header> getSectionList(): List<KmeParticipant> =
        (items.find { it is T } as? T)?.list ?: emptyList()

    open inner class HeaderHolder(
        private val binding: ItemParticipantHeaderLayoutBinding
    ) : ViewHolder(binding.root) {
        open fun bind(item: Header) {
            // The flag is flipped on the header object held in items, so the rebuild's
            // isHeaderExpanded reads the new value before items is replaced.
            binding.root.setTimeBlockedClick {
                item.isExpanded = !item.isExpanded
                notifyParticipantData()
            }

            // The title format takes the section's participant count, for example 3 for three on
            // stage.
            binding.tvTitle.text =
                binding.root.context.getString(item.titleRes, item.list.size)
            rotateArrow(binding.ivArrow, item.isExpanded)
            // Only a raise-hands header whose count changed gets the highlight colour and hand
            // icon. Every other header is grey with its icon hidden.
            if (item is RiseHands) {
                if (item.isUpdated) {
                    updateHeaderColor(
                        binding, R.color.raise_hand_default,
                        R.drawable.ic_room_participant_hand
                    )
                } else {
                    updateHeaderColor(binding, R.color.gray_tone_3)
                }
            } else {
                updateHeaderColor(binding, R.color.gray_tone_3)
            }
        }
    }

    inner class ParticipantHolder(
        val binding: ItemParticipantLayoutBinding
    ) : ViewHolder(binding.root) {

        /**
         * Returns null and sets nothing when the row has no participant.
         */
        fun bind(item: User): Unit? =
            item.participant?.let { participant ->
                binding.tvFullName.text = participant.fullName
                binding.ivRaiseHand.setVisibility(participant.isRaiseHand())
                binding.tvUserRole.setVisibility(participant.isModerator())
                // The label text is always the host string in upper case. Only moderators see it.
                binding.tvUserRole.text = binding.tvUserRole.context
                    .getString(R.string.view_breakout_text_host)
                    .uppercase(Locale.getDefault())

                // Any mic state other than LIVE shows the off icon. Dial-in participants get phone
                // icons instead of mic icons.
                binding.ivMicState.setImageResource(
                    if (participant.micState == KmeMediaDeviceState.LIVE) {
                        if (participant.isDailIn()) R.drawable.ic_room_participant_phone_on
                        else R.drawable.ic_room_participant_mic_on
                    } else {
                        if (participant.isDailIn()) R.drawable.ic_room_participant_phone_off
                        else R.drawable.ic_room_participant_mic_off
                    }
                )

                // An avatar URL is passed only for a non-dynamic, non-empty avatar. Otherwise null
                // is passed, along with the initials.
                binding.ivAvatar.initAvatar(
                    if (!participant.isDynamicAvatar && !participant.avatar.isNullOrEmpty()) participant.avatar else null,
                    participant.initials(),
                    participant.isDailIn()
                )

                // Instructors' rows ignore taps, so the callback never receives an instructor.
                binding.root.setTimeBlockedClick {
                    if (!participant.isInstructor()) {
                        onParticipantClick?.invoke(itemView, participant)
                    }
                }
            }
    }

    private fun rotateArrow(
        imageView: ImageView,
        isUp: Boolean
    ) {
        // An expanded section points its arrow at 0 degrees, and a collapsed one at -90.
        val degrees = if (isUp) 0F else -90F
        imageView.rotation = degrees
    }

    private fun updateHeaderColor(
        binding: ItemParticipantHeaderLayoutBinding,
        color: Int,
        icon: Int = 0
    ) {
        // The default icon of 0 hides the icon view and clears its image.
        binding.ivHeaderIcon.setVisibility(icon != 0)
        binding.ivHeaderIcon.setImageResource(icon)
        // One colour tints the icon, the arrow and the title alike.
        binding.ivHeaderIcon.setColorFilter(
            ContextCompat.getColor(binding.root.context, color)
        )
        binding.ivArrow.setColorFilter(
            ContextCompat.getColor(binding.root.context, color)
        )
        binding.tvTitle.setTextColor(
            ContextCompat.getColor(
                binding.root.context, color
            )
        )
    }

    /**
     * Filtering ends in publishResults, which rebuilds the rows through notifyParticipantData.
     */
    override fun getFilter(): Filter = filterImpl

    companion object {
        /**
         * View types returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val HEADER = 1
        const val USER = 2
    }
}
