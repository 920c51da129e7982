package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage

fun buildSendChatMessage(
    roomId: Long,
    companyId: Long,
    conversationId: String,
    message: String,
    replyToId: String?
): KmeChatModuleMessage<KmeChatModuleMessage.SendMessagePayload> =
    KmeChatModuleMessage<KmeChatModuleMessage.SendMessagePayload>().apply {
        module = KmeMessageModule.CHAT
        name = KmeMessageEvent.SEND_MESSAGE
        payload = KmeChatModuleMessage.SendMessagePayload(roomId, companyId, conversationId, message, replyToId)
    }

fun buildStartPrivateChatMessage(
    roomId: Long,
    companyId: Long,
    targetUserId: Long
): KmeChatModuleMessage<KmeChatModuleMessage.StartPrivateChatPayload> =
    KmeChatModuleMessage<KmeChatModuleMessage.StartPrivateChatPayload>().apply {
        module = KmeMessageModule.CHAT
        name = KmeMessageEvent.START_PRIVATE_CHAT
        payload = KmeChatModuleMessage.StartPrivateChatPayload(roomId, companyId, targetUserId)
    }

fun buildLoadChatMessage(
    roomId: Long,
    companyId: Long
): KmeChatModuleMessage<KmeChatModuleMessage.LoadChatPayload> =
    KmeChatModuleMessage<KmeChatModuleMessage.LoadChatPayload>().apply {
        module = KmeMessageModule.CHAT
        name = KmeMessageEvent.LOAD_CHAT
        payload = KmeChatModuleMessage.LoadChatPayload(roomId, companyId)
    }
