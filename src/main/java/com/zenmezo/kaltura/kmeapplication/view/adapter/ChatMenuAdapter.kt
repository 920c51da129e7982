/*
 * Lists a fixed set of chat menu entries, each showing a string resource and an icon, and passes a
 * click on a row to onItemClick.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.data.ChatMenuItem
import com.zenmezo.kaltura.kmeapplication.databinding.ItemListChatMenuBinding
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

class ChatMenuAdapter(private val items: List<ChatMenuItem>) :
    RecyclerView.Adapter<ChatMenuAdapter.MenuHolder>() {

    /**
     * The handler is read at click time, so one assigned after rows are bound still receives
     * clicks. While it is null, clicks do nothing.
     */
    var onItemClick: ((menuItem: ChatMenuItem) -> Unit)? = null

    inner class MenuHolder(val binding: ItemListChatMenuBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatMenuItem) {
            binding.apply {
                text.setText(item.nameStringId)
                image.setImageResource(item.icon)
                root.setTimeBlockedClick {
                    onItemClick?.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        return MenuHolder(
            ItemListChatMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: MenuHolder, position: Int) {
        // Positions index straight into the list given to the constructor. The adapter has no
        // method to replace that list or to notify changes.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
