/*
 * Shows conversations in a RecyclerView. setConversations replaces the whole list and redraws
 * every row. Each row's bind fills the row from its Conversation and sends a tap to
 * onConversationClick. The holder is an inner class, so it reads the adapter's callback when the
 * tap happens, not when the row is bound.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ItemConversationLayoutBinding
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.Conversation
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import java.text.DateFormat
import java.util.Date

/**
 * The conversations list: the room chat with the room's avatar, a private conversation with the
 * other participant's name, each with its last message and its time.
 */
class ConversationsAdapter : RecyclerView.Adapter<ConversationsAdapter.ConversationHolder>() {

    /**
     * Read when a row is tapped, so a callback set after rows are bound still takes effect; while
     * it is null, taps do nothing.
     */
    var onConversationClick: ((conversation: Conversation) -> Unit)? = null

    private var conversations = listOf<Conversation>()

    @SuppressLint("NotifyDataSetChanged")
    fun setConversations(list: List<Conversation>) {
        conversations = list
        // Every row is rebound, because no diff is computed between the old list and the new one.
        notifyDataSetChanged()
    }

    inner class ConversationHolder(val binding: ItemConversationLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(conversation: Conversation) = with(binding) {
            // A null isPublic counts as a private conversation.
            val isPublic = conversation.isPublic == true
            // Only the newest message is shown; an empty or null message list hides the
            // last-message group.
            val last = conversation.messages?.lastOrNull()
            dialogName.text = conversation.title ?: root.context.getString(R.string.chat_room_conversation)
            systemDialogAvatarContainer.setVisibility(isPublic)
            dialogAvatar.setVisibility(!isPublic)
            dialogLastMessageGroup.setVisibility(last != null)
            dialogLastMessage.text = last?.let { "${it.fullName}: ${it.message}" }
            // The timestamp is passed to Date as epoch milliseconds and shown in the device's
            // short time format, so only the time appears, with no date.
            dialogDate.text = last?.timestamp?.let { DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(it)) }
            root.setTimeBlockedClick { onConversationClick?.invoke(conversation) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationHolder = ConversationHolder(
        ItemConversationLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ConversationHolder, position: Int) {
        holder.bind(conversations[position])
    }

    override fun getItemCount(): Int = conversations.size
}
