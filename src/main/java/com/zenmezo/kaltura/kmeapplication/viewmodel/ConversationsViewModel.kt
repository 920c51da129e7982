package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.TimeUtil
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.ChatLoadedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.Conversation
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.PrivateChatStartedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.ReceiveMessagePayload

/**
 * The room chat and the private conversations of the current user, for the conversations tab of
 * the room screen, and the conversation to open next. They follow the room's socket, whose
 * messages arrive on the main thread.
 */
class ConversationsViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val timeUtil: TimeUtil
) : ViewModel(), IKmeMessageListener {

    companion object {
        private const val TAG = "ConversationsViewModel"

        private val EVENTS = arrayOf(
            KmeMessageEvent.CHAT_LOADED,
            KmeMessageEvent.RECEIVE_MESSAGE,
            KmeMessageEvent.PRIVATE_CHAT_STARTED
        )
    }

    private val roomController = kmeSdk.roomController

    private val conversations = MutableLiveData<List<Conversation>>()
    /**
     * The room chat first, then the private conversations, each with its messages.
     */
    val conversationsLiveData: LiveData<List<Conversation>>
        get() = conversations

    private val openConversation = LiveEvent<Conversation>()
    /**
     * The conversation to show
     */
    val openConversationLiveData: LiveData<Conversation>
        get() = openConversation

    init {
        roomController.listen(this, *EVENTS)
    }

    fun loadConversations() {
        roomController.chatModule.loadChat()
    }

    fun openConversation(conversation: Conversation) {
        openConversation.value = conversation
    }

    /**
     * Opens a private conversation with the participant [targetUserId].
     */
    fun openPrivateConversation(targetUserId: Long) {
        logger.logEvent(TAG, "openPrivateConversation $targetUserId")
        kmeSdk.roomController.chatModule.startPrivateChat(targetUserId)
    }

    /**
     * A message of a conversation not listed yet is the first of a private conversation another
     * participant started: it is listed under its author.
     */
    override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
        when (val payload = message.payload) {
            is ChatLoadedPayload -> conversations.value = payload.conversations.orEmpty()
            is ReceiveMessagePayload -> {
                val received = payload.message ?: return
                val list = conversations.value.orEmpty()
                val existing = list.firstOrNull { it.id == received.conversationId }
                conversations.value = if (existing != null) {
                    list.map { if (it === existing) it.copy(messages = it.messages.orEmpty() + received) else it }
                } else {
                    list + Conversation(received.conversationId, false, received.fullName, received.userId, listOf(received))
                }
            }
            is PrivateChatStartedPayload -> {
                val started = payload.conversation ?: return
                val list = conversations.value.orEmpty()
                if (list.none { it.id == started.id }) conversations.value = list + started
                openConversation.value = started
            }
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        roomController.remove(this, *EVENTS)
    }
}
