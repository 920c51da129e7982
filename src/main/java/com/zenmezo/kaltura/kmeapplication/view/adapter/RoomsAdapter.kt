package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ItemRoomLayoutBinding
import com.zenmezo.kaltura.kmeapplication.util.extensions.glide
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

/**
 * The rooms of the rooms list: avatar, name and summary. A tap on a room goes to onItemClick, its
 * "enter" button to onEnterClick.
 */
class RoomsAdapter : RecyclerView.Adapter<RoomsAdapter.RoomHolder>() {

    var onItemClick: ((KmeBaseRoom) -> Unit)? = null
    var onEnterClick: ((KmeBaseRoom) -> Unit)? = null

    private val rooms = mutableListOf<KmeBaseRoom>()

    override fun getItemCount() = rooms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomHolder {
        return RoomHolder(ItemRoomLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RoomHolder, position: Int) {
        holder.bind(rooms[position])
    }

    /**
     * The diff compares the shown rooms with the new list, so it runs before the list is replaced.
     */
    fun submitList(newRooms: List<KmeBaseRoom>) {
        val diffResult = DiffUtil.calculateDiff(RoomsDiffCallback(rooms.toList(), newRooms))
        rooms.clear()
        rooms.addAll(newRooms)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class RoomHolder(val binding: ItemRoomLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The "enter" button is not part of the generated binding, so it is looked up by id.
         */
        private val btnEnterRoom: MaterialButton = binding.root.findViewById(R.id.btnEnterRoom)!!

        fun bind(room: KmeBaseRoom) {
            with(binding) {
                tvRoomTitle.text = room.name
                tvRoomSummary.text = room.summary
                ivRoomAvatar.glide(room.avatar)
                root.setTimeBlockedClick { onItemClick?.invoke(room) }
                btnEnterRoom.setTimeBlockedClick { onEnterClick?.invoke(room) }
            }
        }
    }

    /**
     * Rows are matched by room id and rebound when the shown fields differ.
     */
    private class RoomsDiffCallback(
        private val oldList: List<KmeBaseRoom>,
        private val newList: List<KmeBaseRoom>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return old.alias == new.alias && old.name == new.name && old.summary == new.summary &&
                old.avatar == new.avatar
        }
    }
}
