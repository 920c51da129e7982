package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * The room chat and the private conversations. The room keeps every conversation: the public one
 * of the room and one per pair of participants who talk privately.
 */
class KmeChatModuleMessage<out T : KmeChatModuleMessage.ChatPayload> : KmeMessage<T>() {

    open class ChatPayload : KmeMessage.Payload()

    /**
     * One message of a conversation, as the room stored it; [replyTo] is the message it answers.
     */
    data class ChatMessage(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("conversation_id")
        val conversationId: String? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("full_name")
        val fullName: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("timestamp")
        val timestamp: Long? = null,
        @SerializedName("reply_to")
        val replyTo: ChatMessage? = null
    )

    /**
     * A conversation as one participant sees it: a private one is titled with and names the other
     * participant.
     */
    data class Conversation(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("is_public")
        val isPublic: Boolean? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("messages")
        val messages: List<ChatMessage>? = null
    )

    class SendMessagePayload(
        @SerializedName("room_id")
        val roomId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("conversation_id")
        val conversationId: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("reply_to_id")
        val replyToId: String?
    ) : ChatPayload()

    class StartPrivateChatPayload(
        @SerializedName("room_id")
        val roomId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("target_user_id")
        val targetUserId: Long
    ) : ChatPayload()

    class LoadChatPayload(
        @SerializedName("room_id")
        val roomId: Long,
        @SerializedName("company_id")
        val companyId: Long
    ) : ChatPayload()

    class ReceiveMessagePayload(
        @SerializedName("message")
        val message: ChatMessage? = null
    ) : ChatPayload()

    class PrivateChatStartedPayload(
        @SerializedName("conversation")
        val conversation: Conversation? = null
    ) : ChatPayload()

    class ChatLoadedPayload(
        @SerializedName("conversations")
        val conversations: List<Conversation>? = null
    ) : ChatPayload()
}
