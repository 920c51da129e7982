/*
 * Binds the user's own message: its text, its time and any answered message, with no name or
 * avatar. Like the incoming holder, it records the bound message's style on every bind.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder

import android.view.View
import com.stfalcon.chatkit.messages.MessageHolders
import com.zenmezo.kaltura.kmeapplication.data.MappedChatMessage
import com.zenmezo.kaltura.kmeapplication.databinding.ItemCustomOutcomingTextMessageBinding
import com.zenmezo.kaltura.resources.util.extension.setVisibility

/**
 * The current user's own message.
 */
class CustomOutcomingTextMessageViewHolder(itemView: View, payload: Any?) :
    MessageHolders.OutcomingTextMessageViewHolder<MappedChatMessage>(itemView, payload) {

    private val binding = ItemCustomOutcomingTextMessageBinding.bind(itemView)

    var messageStyleType: MappedChatMessage.StyleType? = null
        private set

    override fun onBind(data: MappedChatMessage) {
        messageStyleType = data.styleType
        with(binding) {
            tvMessage.text = data.getText()
            messageTime.text = formatTime(data)
            replyMessageContainer.setVisibility(data.message.replyTo != null)
            // A null reply clears both reply texts while the container is hidden.
            replyLayout.showReply(data.message.replyTo)
        }
    }
}
