/*
 * Sends chat requests to the server through the room controller: starting a private chat, sending
 * a message and loading the chat. Every request is built with the active room id and company id
 * taken from the internal data module, so while a breakout room is set, the requests name that
 * room. Only startPrivateChat is checked before sending. It asks the user controller for the
 * current user, the participant module for that user's role, and the room settings held by the
 * room controller for the private chat permission.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeChatModule
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.util.messages.buildLoadChatMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildSendChatMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildStartPrivateChatMessage
import com.zenmezo.kaltura.kmesdk.util.extensions.isModerator
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

import org.koin.core.inject

internal class KmeChatModuleImpl : KmeController(), IKmeChatModule {

    private val roomController by scopedInject<IKmeRoomController>()
    private val participantModule by scopedInject<IKmeParticipantModule>()
    private val userController by inject<IKmeUserController>()
    private val internalDataModule by inject<IKmeInternalDataModule>()

    override fun startPrivateChat(targetUserId: Long) {
        // A refused request returns without sending anything, and the caller gets no signal that
        // it was refused.
        if (!canStartPrivateChat(targetUserId)) return
        roomController.send(
            buildStartPrivateChatMessage(internalDataModule.activeRoomId, internalDataModule.companyId, targetUserId)
        )
    }

    override fun sendMessage(conversationId: String, message: String, replyToId: String?) {
        // A message that is empty or only whitespace is dropped. Any other message is sent
        // trimmed, so "  hi " goes out as "hi".
        if (message.isBlank()) return
        roomController.send(
            buildSendChatMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                conversationId,
                message.trim(),
                replyToId
            )
        )
    }

    override fun loadChat() {
        roomController.send(buildLoadChatMessage(internalDataModule.activeRoomId, internalDataModule.companyId))
    }

    /**
     * Moderators may always start a private chat; anyone else unless the room's chat settings
     * turn private chats off.
     */
    private fun canStartPrivateChat(targetUserId: Long): Boolean {
        // Without current user info there is no sender, so the request is refused.
        val userId = userController.currentUserInfo?.userId ?: return false
        // A private chat with oneself is refused, even for a moderator.
        if (targetUserId == userId) return false
        // The participant is looked up in the active room's list by getParticipant, so the role
        // used here is the one held for the room the user is in now.
        if (participantModule.getParticipant(userId).isModerator()) return true
        // If any link in this chain is null, the result is null, and null is not OFF, so the chat
        // is allowed. Only an explicit OFF refuses a non-moderator.
        val startPrivateChat = roomController.webRTCServer?.roomInfo?.settingsV2
            ?.chatModule?.defaultSettings?.startPrivateChat
        return startPrivateChat != KmePermissionValue.OFF
    }
}
