package com.zenmezo.kaltura.kmesdk.module

/**
 * Chat of the room.
 */
interface IKmeChatModule : IKmeModule {

    /**
     * Opens a private conversation between the current user and [targetUserId]. Nothing happens
     * when the target is the current user or the room does not let the user start private chats.
     */
    fun startPrivateChat(targetUserId: Long)
}
