/*
 * Shows breakout rooms in a RecyclerView and decides, row by row, which state indicator to show
 * and whether a click is forwarded. submitList diffs the incoming list against the held list by
 * room id and by equality, then replaces the contents and dispatches the changes. ViewHolder is an
 * inner class, so its click check can scan the whole current list for the room that holds
 * currentUserId and for that user's assignment status. checkStates chooses a progress bar, a check
 * icon, a called label or nothing, using only the row's own room.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.MappedBreakoutRoom
import com.zenmezo.kaltura.kmeapplication.databinding.ItemBorListRoomBinding
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeBreakoutAssignmentStatusType
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.visible

class BreakoutRoomsAdapter(
    private val currentUserId: Long,
    private val isModerator: Boolean,
    val type: Type = Type.ROOMS
) : RecyclerView.Adapter<BreakoutRoomsAdapter.ViewHolder>() {

    /**
     * The value is passed into bind when a row is bound, so a handler set later reaches only rows
     * bound after that.
     */
    var onItemClick: ((MappedBreakoutRoom) -> Unit)? = null

    private val breakoutRooms = mutableListOf<MappedBreakoutRoom>()

    private fun getItem(position: Int) = breakoutRooms[position]

    override fun getItemCount() = breakoutRooms.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val breakoutRoom = getItem(position)
        holder.bind(onItemClick, breakoutRoom)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return from(parent, currentUserId, isModerator)
    }

    private fun from(
        parent: ViewGroup,
        currentUserId: Long,
        isModerator: Boolean
    ) = ViewHolder(
        ItemBorListRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        currentUserId,
        isModerator
    )

    fun submitList(mappedBreakoutRooms: List<MappedBreakoutRoom>) {
        // The callback holds a reference to breakoutRooms itself, not a copy. The diff must
        // therefore be computed before the list is cleared, or the old list would read as empty
        // and every row would be reported as inserted.
        val diffUtilCallback = BorRoomsDiffCallback(breakoutRooms, mappedBreakoutRooms)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        breakoutRooms.clear()
        breakoutRooms.addAll(mappedBreakoutRooms)
        // Updates are dispatched after the contents are replaced, so the rebinds they trigger read
        // the new items.
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ViewHolder(
        val binding: ItemBorListRoomBinding,
        private val currentUserId: Long,
        private val isModerator: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(onItemClick: ((MappedBreakoutRoom) -> Unit)? = null, item: MappedBreakoutRoom) {
            checkStates(item)
            binding.apply {
                tvRoomName.text = item.name
                root.setTimeBlockedClick {
                    // The search scans every room, not just this row, for the first room whose
                    // users include the current user. That user's assignment status there decides
                    // whether a click on any row is ignored.
                    val joinedBor = breakoutRooms.find { br ->
                        br.users?.find { u ->
                            u.userId == currentUserId
                        } != null
                    }
                    val assignment = joinedBor?.users?.find { u ->
                        u.userId == currentUserId
                    }
                    // Ignore clicks while the user is already in or joining a room
                    if(!item.isAssigned
                        && assignment?.status != KmeBreakoutAssignmentStatusType.IN_PROGRESS
                        && assignment?.status != KmeBreakoutAssignmentStatusType.WAITING
                    ) {
                        onItemClick?.let { handler -> handler(item) }
                    }
                }
            }
        }

        private fun checkStates(item: MappedBreakoutRoom) {
            val assignment = item.users?.find { u ->
                u.userId == currentUserId
            }
            val isAccepted = item.isAssigned
            // For example, isAssigned true with status WAITING or IN_PROGRESS shows the progress
            // bar. isAssigned true with any other status, or no entry for this user, falls through
            // to the check icon.
            val isInProgressStatus = isAccepted &&
                    (assignment?.status == KmeBreakoutAssignmentStatusType.WAITING
                            || assignment?.status == KmeBreakoutAssignmentStatusType.IN_PROGRESS)
            // Only moderators see the called label, and only on rooms where raisedHandUserId is
            // set. Unassigned rows with no label show no state at all.
            val canShowCalledState = isModerator && item.raisedHandUserId != null
            // The progress case is tested before the plain assigned case because the progress case
            // already requires isAssigned.
            when {
                isInProgressStatus -> {
                    showProgressStateView()
                }
                isAccepted -> {
                    showImageStateView()
                    binding.ivRoomState.setImageResource(R.drawable.ic_room_control_audio_check)
                }
                else -> {
                    val text = when {
                        canShowCalledState -> binding.root.context.getString(R.string.view_breakout_text_state_called)
                        else -> null
                    }
                    if (text == null) {
                        hideStateViews()
                    } else {
                        binding.tvRoomState.text = text
                        showTextStateView()
                    }
                }
            }
        }

        /**
         * Each of these helpers sets all three state views, because a recycled holder keeps
         * whatever visibility its previous row left behind.
         */
        private fun showTextStateView() {
            binding.tvRoomState.visible()
            binding.ivRoomState.gone()
            binding.progressBar.gone()
        }

        private fun showImageStateView() {
            binding.ivRoomState.visible()
            binding.tvRoomState.gone()
            binding.progressBar.gone()
        }

        private fun showProgressStateView() {
            binding.progressBar.visible()
            binding.tvRoomState.gone()
            binding.ivRoomState.gone()
        }

        private fun hideStateViews() {
            binding.tvRoomState.gone()
            binding.ivRoomState.gone()
            binding.progressBar.gone()
        }

    }

    class BorRoomsDiffCallback(
        private val oldList: List<MappedBreakoutRoom>,
        private val newList: List<MappedBreakoutRoom>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rooms are matched by id, so a room whose other fields change is updated in place
            // rather than removed and reinserted.
            return newList[newItemPosition].id == oldList[oldItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // This uses MappedBreakoutRoom's equals, and when equals reports a difference, the row
            // is rebound with the new item.
            return newList[newItemPosition] == oldList[oldItemPosition]
        }

    }

    enum class Type {

        CALLED_HOST_ROOMS,
        ROOMS

    }

}
