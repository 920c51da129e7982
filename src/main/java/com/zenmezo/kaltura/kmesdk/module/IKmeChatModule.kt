package com.zenmezo.kaltura.kmesdk.module

/**
 * Chat of the room. The room answers over its socket: each message sent reaches its
 * conversation's participants as RECEIVE_MESSAGE, a private chat started comes back as
 * PRIVATE_CHAT_STARTED and the conversations loaded as CHAT_LOADED.
 */
interface IKmeChatModule : IKmeModule {

    /**
     * Opens a private conversation between the current user and [targetUserId]. Nothing happens
     * when the target is the current user or the room does not let the user start private chats.
     */
    fun startPrivateChat(targetUserId: Long)

    /**
     * Sends [message] to the conversation [conversationId], as an answer to the message
     * [replyToId] if given. A blank message is not sent.
     */
    fun sendMessage(conversationId: String, message: String, replyToId: String? = null)

    /**
     * Asks the room for the current user's conversations with their messages.
     */
    fun loadChat()
}
