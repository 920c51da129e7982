/*
 * Keeps four LiveData values in step with the room. It reads them from the user controller and the
 * room info's settings when created, and again on each ROOM_STATE, then applies single changes
 * from socket messages in onMessageReceived. The same EVENTS array is passed to listen in init and
 * to remove in onCleared, both on the roomController captured at construction. A message whose
 * payload type, key or value does not match leaves every value as it was.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.SetParticipantModerator
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage.RoomBreakoutSettingsChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage.RoomChatSettingsChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage.RoomWhiteBoardSettingsChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionKey
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

/**
 * Room settings the room screens follow: whether the current user moderates, whether
 * participants may annotate the whiteboard, whether the room chat is open and whether participants
 * may choose their breakout room. Each starts from the room's settings and follows the room's
 * socket, whose messages arrive on the main thread.
 */
class RoomSettingsViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel(), IKmeMessageListener {

    companion object {
        private const val TAG = "RoomSettingsViewModel"

        /**
         * Passed to both listen and remove, so registration and removal stay matched; an event
         * added here needs a branch in onMessageReceived to have any effect.
         */
        private val EVENTS = arrayOf(
            KmeMessageEvent.ROOM_STATE,
            KmeMessageEvent.SET_PARTICIPANT_MODERATOR,
            KmeMessageEvent.ROOM_DEFAULT_SETTINGS_CHANGED
        )
    }

    /**
     * The room listened to, kept so the listener leaves that room even after it closed.
     */
    private val roomController = kmeSdk.roomController

    /**
     * First set in init from the user controller; later only by a moderator change aimed at the
     * current user, or by a new room state.
     */
    private val youModerator = MutableLiveData<Boolean>()
    val youModeratorLiveData: LiveData<Boolean>
        get() = youModerator

    private val annotateState = MutableLiveData<KmePermissionValue>()
    /**
     * ON when participants may annotate the whiteboard
     */
    val annotateStateLiveData: LiveData<KmePermissionValue>
        get() = annotateState

    /**
     * Like the other permission values, it keeps its last value when the room settings or a
     * payload lack one.
     */
    private val publicChatState = MutableLiveData<KmePermissionValue>()
    val publicChatStateLiveData: LiveData<KmePermissionValue>
        get() = publicChatState

    private val selfAssignState = MutableLiveData<KmePermissionValue>()
    val selfAssignStateLiveData: LiveData<KmePermissionValue>
        get() = selfAssignState

    init {
        roomController.listen(this, *EVENTS)
        // If the room state has not come yet, the settings are missing and the three permission
        // values stay unset until ROOM_STATE reads them again.
        updateFromRoom()
    }

    override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
        when (message.name) {
            // The participants and the room's settings are loaded once the room state came.
            KmeMessageEvent.ROOM_STATE -> updateFromRoom()
            KmeMessageEvent.SET_PARTICIPANT_MODERATOR -> {
                // A payload of another type, or one without a moderator flag, is dropped.
                val payload = message.payload as? SetParticipantModerator ?: return
                val isModerator = payload.isModerator() ?: return
                // The null check keeps a change without a target from matching when the current
                // user info or its id is also null, since null == null would be true.
                if (payload.targetUserId != null &&
                    payload.targetUserId == kmeSdk.userController.currentUserInfo?.userId
                ) {
                    logger.logEvent(TAG, "youModerator $isModerator")
                    youModerator.value = isModerator
                }
            }
            KmeMessageEvent.ROOM_DEFAULT_SETTINGS_CHANGED -> {
                // Each settings payload type updates only its own value, and only for its own key;
                // a null value keeps the old one.
                when (val payload = message.payload) {
                    is RoomChatSettingsChangedPayload -> {
                        if (payload.permissionsKey == KmePermissionKey.PUBLIC_CHAT) {
                            payload.permissionsValue?.let { publicChatState.value = it }
                        }
                    }
                    is RoomWhiteBoardSettingsChangedPayload -> {
                        // The whiteboard key checked is IS_MODERATOR, the same setting read as
                        // defaultSettings.moderator in updateFromRoom.
                        if (payload.permissionsKey == KmePermissionKey.IS_MODERATOR) {
                            payload.permissionsValue?.let { annotateState.value = it }
                        }
                    }
                    is RoomBreakoutSettingsChangedPayload -> {
                        if (payload.permissionsKey == KmePermissionKey.SELF_ASSIGN) {
                            payload.permissionsValue?.let { selfAssignState.value = it }
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * youModerator is always overwritten here, while each permission value changes only when its
     * module's default is present. For example, settings without a chatModule leave
     * publicChatState as it was.
     */
    private fun updateFromRoom() {
        youModerator.value = kmeSdk.userController.isModerator
        val settings = roomController.webRTCServer?.roomInfo?.settingsV2
        settings?.whiteboardModule?.defaultSettings?.moderator?.let { annotateState.value = it }
        settings?.chatModule?.defaultSettings?.publicChat?.let { publicChatState.value = it }
        settings?.breakoutModule?.defaultSettings?.selfAssign?.let { selfAssignState.value = it }
    }

    override fun onCleared() {
        super.onCleared()
        roomController.remove(this, *EVENTS)
    }
}
