package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeChatModule
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.util.extensions.isModerator
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

import org.koin.core.inject

internal class KmeChatModuleImpl : KmeController(), IKmeChatModule {

    private val roomController by scopedInject<IKmeRoomController>()
    private val participantModule by scopedInject<IKmeParticipantModule>()
    private val userController by inject<IKmeUserController>()

    override fun startPrivateChat(targetUserId: Long) {
        if (!canStartPrivateChat(targetUserId)) return
        // The room socket has no chat message yet to carry the request (no chat event in
        // KmeMessageEvent, no chat module message class), so there is nothing to send.
    }

    /**
     * Moderators may always start a private chat; anyone else unless the room's chat settings
     * turn private chats off.
     */
    private fun canStartPrivateChat(targetUserId: Long): Boolean {
        val userId = userController.currentUserInfo?.userId ?: return false
        if (targetUserId == userId) return false
        if (participantModule.getParticipant(userId).isModerator()) return true
        val startPrivateChat = roomController.webRTCServer?.roomInfo?.settingsV2
            ?.chatModule?.defaultSettings?.startPrivateChat
        return startPrivateChat != KmePermissionValue.OFF
    }
}
