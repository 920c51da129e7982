/*
 * Binds another participant's chat message into the custom layout. The author's name and avatar
 * appear only on a message whose style starts a run. The answered message appears when there is
 * one. The holder stores each bound message's style. The file-level helpers formatTime and
 * showReply are also used by the outgoing holder and by the chat fragment's reply bar.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder

import android.view.View
import com.stfalcon.chatkit.messages.MessageHolders
import com.zenmezo.kaltura.kmeapplication.data.MappedChatMessage
import com.zenmezo.kaltura.kmeapplication.databinding.ItemCustomIncomingTextMessageBinding
import com.zenmezo.kaltura.kmeapplication.databinding.ItemReplyTextMessageBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.initials
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import java.text.DateFormat

/**
 * Another participant's message; the first of a run shows the author's avatar and name.
 */
class CustomIncomingTextMessageViewHolder(itemView: View, payload: Any?) :
    MessageHolders.IncomingTextMessageViewHolder<MappedChatMessage>(itemView, payload) {

    private val binding = ItemCustomIncomingTextMessageBinding.bind(itemView)

    /**
     * Set on every bind, so it holds the style of the message last bound to this holder; it is
     * null until the first bind.
     */
    var messageStyleType: MappedChatMessage.StyleType? = null
        private set

    override fun onBind(data: MappedChatMessage) {
        messageStyleType = data.styleType
        val isStart = data.styleType == MappedChatMessage.StyleType.START_MESSAGE_STYLE
        with(binding) {
            val name = data.getUser().getName()
            userName.text = name
            userName.setVisibility(isStart)
            ivAvatar.initAvatar(data.getUser().getAvatar(), name.initials(), false)
            // INVISIBLE rather than GONE keeps the avatar's space, so later messages of a run line
            // up with the first one.
            ivAvatar.visibility = if (isStart) View.VISIBLE else View.INVISIBLE
            tvMessage.text = data.getText()
            messageTime.text = formatTime(data)
            // With no reply the container hides, but showReply still runs and sets both texts to
            // null.
            replyMessageContainer.setVisibility(data.message.replyTo != null)
            replyMessageLayout.showReply(data.message.replyTo)
        }
    }
}

/**
 * Uses the device locale's short time format, so the date is not shown.
 */
internal fun formatTime(message: MappedChatMessage): String =
    DateFormat.getTimeInstance(DateFormat.SHORT).format(message.getCreatedAt())

/**
 * The author and text of the message answered.
 */
internal fun ItemReplyTextMessageBinding.showReply(replyTo: KmeChatModuleMessage.ChatMessage?) {
    replyUserName.text = replyTo?.fullName
    replyMessageText.text = replyTo?.message
}
