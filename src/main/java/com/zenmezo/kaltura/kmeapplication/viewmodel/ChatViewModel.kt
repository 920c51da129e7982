package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.TimeUtil
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME

/**
 * The chat of the room, for the chat tab of the room screen.
 */
class ChatViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val timeUtil: TimeUtil
) : ViewModel() {

    companion object {
        private const val TAG = "ChatViewModel"
    }

    /**
     * Answers the author [targetUserId] of a room message in a private conversation.
     */
    fun startPrivateChat(targetUserId: Long) {
        logger.logEvent(TAG, "startPrivateChat $targetUserId")
        kmeSdk.roomController.chatModule.startPrivateChat(targetUserId)
    }
}
