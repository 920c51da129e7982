package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.data.MappedChatMessage
import com.zenmezo.kaltura.kmeapplication.util.TimeUtil
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.ChatLoadedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.ChatMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.Conversation
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.ReceiveMessagePayload

/**
 * The open conversation of the room's chat: its messages, the message being answered, and sending.
 * The messages come from the room's socket, whose messages arrive on the main thread.
 */
class ChatViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val timeUtil: TimeUtil
) : ViewModel(), IKmeMessageListener {

    companion object {
        private const val TAG = "ChatViewModel"

        private val EVENTS = arrayOf(KmeMessageEvent.RECEIVE_MESSAGE, KmeMessageEvent.CHAT_LOADED)
    }

    private val roomController = kmeSdk.roomController

    /**
     * The current user's id as the chat list compares it with a message's author.
     */
    val currentUserId: String
        get() = kmeSdk.userController.currentUserInfo?.userId.toString()

    private val conversation = MutableLiveData<Conversation>()
    val conversationLiveData: LiveData<Conversation>
        get() = conversation

    private val messages = MutableLiveData<List<MappedChatMessage>>()
    /**
     * The open conversation's messages, oldest first.
     */
    val messagesLiveData: LiveData<List<MappedChatMessage>>
        get() = messages

    private val replyTo = MutableLiveData<ChatMessage?>()
    val replyToLiveData: LiveData<ChatMessage?>
        get() = replyTo

    init {
        roomController.listen(this, *EVENTS)
    }

    /**
     * Shows [opened] with the messages it came with, then asks the room for the latest.
     */
    fun openConversation(opened: Conversation) {
        logger.logEvent(TAG, "openConversation ${opened.id}")
        conversation.value = opened
        replyTo.value = null
        messages.value = map(opened.messages.orEmpty())
        roomController.chatModule.loadChat()
    }

    fun setReplyTo(message: ChatMessage?) {
        replyTo.value = message
    }

    /**
     * Sends [text] to the open conversation, answering the message chosen for reply. Returns false,
     * and sends nothing, for blank text.
     */
    fun sendMessage(text: CharSequence?): Boolean {
        val conversationId = conversation.value?.id ?: return false
        if (text.isNullOrBlank()) return false
        logger.logEvent(TAG, "sendMessage")
        roomController.chatModule.sendMessage(conversationId, text.toString(), replyTo.value?.id)
        replyTo.value = null
        return true
    }

    /**
     * Answers the author [targetUserId] of a room message in a private conversation.
     */
    fun startPrivateChat(targetUserId: Long) {
        logger.logEvent(TAG, "startPrivateChat $targetUserId")
        kmeSdk.roomController.chatModule.startPrivateChat(targetUserId)
    }

    override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
        val id = conversation.value?.id ?: return
        when (val payload = message.payload) {
            is ReceiveMessagePayload -> {
                val received = payload.message ?: return
                if (received.conversationId != id) return
                messages.value = map(messages.value.orEmpty().map { it.message } + received)
            }
            is ChatLoadedPayload -> {
                val loaded = payload.conversations?.firstOrNull { it.id == id } ?: return
                messages.value = map(loaded.messages.orEmpty())
            }
            else -> {}
        }
    }

    /**
     * A message starts a run unless the one before it has the same author.
     */
    private fun map(list: List<ChatMessage>) = list.mapIndexed { index, message ->
        val start = index == 0 || list[index - 1].userId != message.userId
        MappedChatMessage(
            message,
            if (start) MappedChatMessage.StyleType.START_MESSAGE_STYLE else MappedChatMessage.StyleType.NEXT_MESSAGE_STYLE
        )
    }

    override fun onCleared() {
        super.onCleared()
        roomController.remove(this, *EVENTS)
    }
}
