/*
 * Maintains the room menu's list of options the current user may use, and passes menu and
 * screen-share actions to the view through observable streams. On creation it subscribes to
 * room-state, permission-change and moderator-change messages from the room controller, then
 * builds the list once. Room-state messages rebuild the list. Permission or moderator messages
 * rebuild it only when they target this user. The list depends on the user's settings and the peer
 * connection's screen-share flag. Toggling screen share does not act directly: it raises a request
 * that the view answers.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel.Companion.RoomModule.RECORDING
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel.Companion.RoomModule.SCREEN_SHARE_START
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel.Companion.RoomModule.SCREEN_SHARE_STOP
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.allowedToUse
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantSettingsModuleMessage.ParticipantSettingsChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.SetParticipantModerator
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule.RECORDING_MODULE
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule.SCREEN_SHARE_MODULE

@Suppress("unused", "UNCHECKED_CAST")
class RoomMenuViewModel(
        private val kmeSdk: KME, private val logger: IAppEventsLogger
) : ViewModel() {

    /**
     * Carries no data: observers react only to the notification raised each time a menu item is
     * selected.
     */
    private val menuOptionSelected = MutableLiveData<Nothing?>()
    private val askForStartScreenShare = LiveEvent<Boolean>()
    private val askForStopScreenShare = LiveEvent<Boolean>()
    private val availableModules = MutableLiveData<MutableList<RoomModule>?>()
    /**
     * Read once, on first use, and then cached, so later changes to the current user info are not
     * seen. If no user info exists at that moment, it stays 0L.
     */
    private val publisherId by lazy { kmeSdk.userController.currentUserInfo?.userId ?: 0L }

    val menuOptionSelectedLiveData: LiveData<Nothing?>
        get() = menuOptionSelected

    val askForStartScreenShareLiveData: LiveEvent<Boolean>
        get() = askForStartScreenShare

    val askForStopScreenShareLiveData: LiveEvent<Boolean>
        get() = askForStopScreenShare

    val availableModulesLiveData: LiveData<MutableList<RoomModule>?>
        get() = availableModules

    init {
        kmeSdk.roomController.listen(object : IKmeMessageListener {
            override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
                when (message.name) {
                    // Room state may change settings or the sharing state, so the list is rebuilt
                    // using the user controller's current moderator flag.
                    KmeMessageEvent.ROOM_STATE -> getAvailableModules()
                    KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS -> {
                        (message as? KmeParticipantSettingsModuleMessage<ParticipantSettingsChangedPayload>)?.payload?.let { payload ->
                            if (payload.targetUserId == publisherId) {
                                // Only recording or screen-share permission changes affect the
                                // menu. Changes to other modules leave the list as it is.
                                payload.changedPermissionsModule?.let { module ->
                                    when (module) {
                                        RECORDING_MODULE,
                                        SCREEN_SHARE_MODULE -> {
                                            getAvailableModules()
                                        }
                                        else -> return@let
                                    }
                                }
                            }
                        }
                    }
                    KmeMessageEvent.SET_PARTICIPANT_MODERATOR -> {
                        (message as? KmeParticipantsModuleMessage<SetParticipantModerator>)?.payload?.let { payload ->
                            val targetId = payload.targetUserId
                            val isModerator = payload.isModerator
                            // Both fields must be present and target this user. The message's own
                            // flag is passed in, so the list follows the role this message carries
                            // rather than the default read from the user controller.
                            if (targetId != null && isModerator != null && targetId == publisherId) {
                                getAvailableModules(isModerator)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }, KmeMessageEvent.ROOM_STATE, KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS, KmeMessageEvent.SET_PARTICIPANT_MODERATOR)
        // Builds the first list right after subscribing, so observers have a value before any
        // message arrives.
        getAvailableModules()
    }

    /**
     * Builds the list in a fixed order: screen share first, then recording. For example, if both
     * modules allow a moderator, the user is a moderator and is not sharing, the list is
     * [SCREEN_SHARE_START, RECORDING]. A missing settings object or module entry counts as not
     * allowed, which can leave the list empty.
     */
    fun getAvailableModules(isModerator: Boolean = kmeSdk.userController.isModerator) {
        val mySettings = kmeSdk.userController.currentUserSetting
        val res = mutableListOf<RoomModule>()

        val isScreenShareAllowed = mySettings?.screenShareModule?.allowedToUse(isModerator)
                ?: false
        if (isScreenShareAllowed) {
            // Exactly one of start or stop is offered, matching whether the screen is being shared
            // right now.
            if (kmeSdk.roomController.peerConnectionModule.isScreenShare) {
                res.add(SCREEN_SHARE_STOP)
            } else {
                res.add(SCREEN_SHARE_START)
            }
        }

        val isRecordingAllowed = mySettings?.recordingModule?.allowedToUse(isModerator)
                ?: false
        if (isRecordingAllowed) {
            res.add(RECORDING)
        }

        // postValue lets this run from the message listener's thread, and observers receive the
        // list later on the main thread. An empty list is still posted.
        availableModules.postValue(res)
    }

    // region Click Handlers
    fun breakout() {
    }

    fun broadcast() {
    }

    fun files() {
    }

    fun info() {
    }

    fun invite() {
    }

    fun language() {
    }

    fun lock() {
    }

    fun more() {
    }

    fun playVideo() {
    }

    fun quickPoll() {
    }

    fun quiz() {
    }

    fun settings() {
    }

    fun startSlides() {
    }

    fun startWhiteboard() {
    }

    fun survey() {
    }
    // endregion

    fun menuSelected(name: String) {
        logger.logClick(name)
        // Uses setValue, so this must be called on the main thread.
        menuOptionSelected.value = null
    }

    fun toggleShareScreen() {
        logger.logEvent(TAG, "shareScreen")
        // Sharing is not changed here. The view observes the matching stream and performs the stop
        // or asks for capture permission.
        val isShared = kmeSdk.roomController.peerConnectionModule.isScreenShare
        if (isShared) {
            logger.logEvent(TAG, "stop")
            askForStopScreenShare.value = true
        } else {
            logger.logEvent(TAG, "Ask for permissions")
            askForStartScreenShare.value = true
        }
    }

    fun askForMiroBoardsSelector() {
        // Delegates to the apps module. The menu list is not rebuilt here.
        kmeSdk.roomController.appsModule.openMiroBoardsSelector()
    }

    fun trackEvent(event: KmeAnalyticsEvent) {
        kmeSdk.tracker.trackEvent(event)
    }

    companion object {
        private const val TAG = "RoomMenuViewModel"

        /**
         * The values the menu list may contain, as built by getAvailableModules.
         */
        enum class RoomModule {
            RECORDING,
            SCREEN_SHARE_START,
            SCREEN_SHARE_STOP,
            MIRO_BOARD_START,
            MIRO_BOARD_STOP,
        }
    }
}
