package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.TimeUtil
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME

/**
 * The room chat and the private conversations of the current user, for the conversations tab of
 * the room screen.
 */
class ConversationsViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val timeUtil: TimeUtil
) : ViewModel() {

    companion object {
        private const val TAG = "ConversationsViewModel"
    }

    /**
     * Opens a private conversation with the participant [targetUserId].
     */
    fun openPrivateConversation(targetUserId: Long) {
        logger.logEvent(TAG, "openPrivateConversation $targetUserId")
        kmeSdk.roomController.chatModule.startPrivateChat(targetUserId)
    }
}
