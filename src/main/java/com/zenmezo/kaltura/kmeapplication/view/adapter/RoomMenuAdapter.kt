/*
 * Shows room menu entries as rows with a label, an icon and a check mark driven by each entry's
 * isSelected flag, and hands the clicked RoomMenuItem to onItemClick. The adapter never changes
 * selection itself, so the owner must update the items and refresh the list for the check mark to
 * move.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.data.RoomMenuItem
import com.zenmezo.kaltura.kmeapplication.databinding.ItemListRoomMenuBinding
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility

class RoomMenuAdapter(
    private val items: List<RoomMenuItem>
) : RecyclerView.Adapter<RoomMenuAdapter.MenuHolder>() {

    var onItemClick: ((RoomMenuItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        return MenuHolder(
            ItemListRoomMenuBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MenuHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class MenuHolder(val binding: ItemListRoomMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RoomMenuItem) {
            with(binding) {
                text.setText(item.name)
                // icon is passed to setImageResource, so it must be a drawable resource id. The
                // check mark's visibility is recomputed on every bind, so a recycled row does not
                // keep an old mark.
                image.setImageResource(item.icon)
                check.setVisibility(item.isSelected)
                root.setTimeBlockedClick {
                    // Passes the item captured at bind time, not its position.
                    onItemClick?.invoke(item)
                }
            }
        }
    }
}
