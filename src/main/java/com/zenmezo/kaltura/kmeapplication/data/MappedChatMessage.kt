package com.zenmezo.kaltura.kmeapplication.data

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage
import java.util.Date

/**
 * A chat message for the chat list. [styleType] tells the first message of a run from one user,
 * which shows the user, from the messages that follow it.
 */
class MappedChatMessage(
    val message: KmeChatModuleMessage.ChatMessage,
    val styleType: StyleType
) : IMessage {

    override fun getId(): String = message.id.toString()

    override fun getText(): String = message.message.orEmpty()

    override fun getUser(): IUser = MappedUser(KmeUserInfoData(userId = message.userId, fullName = message.fullName))

    override fun getCreatedAt(): Date = Date(message.timestamp ?: 0L)

    enum class StyleType {
        START_MESSAGE_STYLE,
        NEXT_MESSAGE_STYLE
    }
}
