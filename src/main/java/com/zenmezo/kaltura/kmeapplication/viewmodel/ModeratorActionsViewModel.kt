/*
 * Moderator controls for a room: a ViewModel that turns menu choices into calls on the SDK's
 * moderator and chat modules, logging every call and, for most of them, also sending an analytics
 * event. The UI opens a menu with openSingleParticipantMenu or openAllParticipantsMenu, which
 * publish a menu object through moderatorMenuActionLiveData, and clears it with
 * resetModeratorAction. Chosen items come back through handleModeratorPressableAction for one-shot
 * items, or through handleModeratorTickableAction for toggles, which also passes the checked
 * state. Most per-participant actions first look the participant up by id and silently do nothing
 * if it is not found.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.api.ModeratorMenuAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.impl.AllParticipantsMenuActionImpl
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.impl.SingleParticipantsMenuActionImpl
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

class ModeratorActionsViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {
        private const val TAG = "ModeratorActionsViewModel"
    }

    /**
     * Nullable so that resetModeratorAction can publish null to mean that no menu is open; writes
     * go through setValue, so they must happen on the main thread.
     */
    private val moderatorMenuAction = MutableLiveData<ModeratorMenuAction?>()

    val moderatorMenuActionLiveData: LiveData<ModeratorMenuAction?>
        get() = moderatorMenuAction

    /**
     * True mutes every camera, and only that direction is tracked in analytics; the SDK call
     * receives the flag either way.
     */
    private fun muteAllCams(isState: Boolean) {
        logger.logEvent(TAG, "muteAllCams $isState")
        if (isState) {
            trackEvent(KmeAnalyticsEvent.ParticipantTurnOffAllCam)
        }
        kmeSdk.roomController.moderatorModule.muteAllCameras(isState)
    }

    private fun muteAllMics(isState: Boolean) {
        logger.logEvent(TAG, "muteAllMics $isState")
        if (isState) {
            trackEvent(KmeAnalyticsEvent.ParticipantTurnOffAllMics)
        }
        kmeSdk.roomController.moderatorModule.muteAllMicros(isState)
    }

    /**
     * The analytics event is sent before the null checks, so it is recorded even when a missing
     * userId or micState means no SDK call is made; the participant's current mic state is passed
     * along with the id.
     */
    private fun muteMic(participant: KmeParticipant) {
        logger.logEvent(TAG, "muteMic ${participant.userId}")
        trackEvent(KmeAnalyticsEvent.ParticipantTurnOffUserMic)
        participant.userId?.toLong()?.let {
            participant.micState?.let { micDeviceState ->
                kmeSdk.roomController.moderatorModule.muteMicro(
                    it,
                    micDeviceState
                )
            }
        }
    }

    /**
     * Same shape as muteMic, but passes the participant's current webcam state and tracks the
     * camera event.
     */
    private fun muteCam(participant: KmeParticipant) {
        logger.logEvent(TAG, "muteCam ${participant.userId}")
        trackEvent(KmeAnalyticsEvent.ParticipantTurnOffUserCam)
        participant.userId?.toLong()?.let {
            participant.webcamState?.let { videoDeviceState ->
                kmeSdk.roomController.moderatorModule.muteCamera(
                    it,
                    videoDeviceState
                )
            }
        }
    }

    /**
     * The direction comes from the participant's current state, not from the action type, which is
     * why both Live and Unlive route here.
     */
    private fun toggleLive(participant: KmeParticipant) {
        logger.logEvent(TAG, "toggleLive ${participant.userId}")
        participant.userId?.toLong()?.let { userId ->
            participant.liveMediaState?.let {
                // Example: a participant in UNLIVE gives isLive = true and is put on stage; any
                // other state gives false, tracks a stage removal, and takes them off.
                val isLive = it == KmeMediaDeviceState.UNLIVE
                if (!isLive) {
                    trackEvent(KmeAnalyticsEvent.ParticipantRemoveFromStage)
                }
                kmeSdk.roomController.moderatorModule.setLive(userId, isLive)
            }
        }
    }

    private fun putHandDown(participant: KmeParticipant) {
        logger.logEvent(TAG, "putHandDown ${participant.userId}")
        trackEvent(KmeAnalyticsEvent.ParticipantLowerHand)
        participant.userId?.toLong()?.let { userId ->
            kmeSdk.roomController.moderatorModule.putHandDown(userId)
        }

    }

    /**
     * Tracked before the lookup of userId, so the event is sent even if the id is null and nothing
     * is removed.
     */
    private fun removeParticipant(participant: KmeParticipant) {
        logger.logEvent(TAG, "removeParticipant ${participant.userId}")
        trackEvent(KmeAnalyticsEvent.ParticipantRemoveFromRoom)
        participant.userId?.toLong()?.let { userId ->
            kmeSdk.roomController.moderatorModule.removeParticipant(userId)
        }
    }

    /**
     * The SetAsModerator event is tracked for both granting and revoking; a null userId skips only
     * the SDK call.
     */
    private fun setModerator(userId: Long?, isModerator: Boolean) {
        logger.logEvent(TAG, "setModerator $userId")
        trackEvent(KmeAnalyticsEvent.ParticipantSetAsModerator)
        userId?.toLong()?.let { id ->
            kmeSdk.roomController.moderatorModule.setModerator(id, isModerator)
        }
    }

    /**
     * Tracks a separate event for turning room chat on and for turning it off.
     */
    private fun enableRoomChat(enable: Boolean) {
        logger.logEvent(TAG, "enableRoomChat")
        if (enable) {
            trackEvent(KmeAnalyticsEvent.ParticipantRoomChatOn)
        } else {
            trackEvent(KmeAnalyticsEvent.ParticipantRoomChatOff)
        }
        kmeSdk.roomController.moderatorModule.enableRoomChat(enable)
    }

    /**
     * Unlike the other toggles, this sends no analytics event.
     */
    private fun enableWhiteboardAnnotations(enable: Boolean) {
        logger.logEvent(TAG, "enableWhiteboardAnnotations")
        kmeSdk.roomController.moderatorModule.enableWhiteboardAnnotations(enable)
    }

    /**
     * Overload taking a raw id, used by the pressable ClearRaisedHand path, which skips the
     * participant lookup that the tickable path does.
     */
    private fun putHandDown(userId: Long) {
        logger.logEvent(TAG, "putHandDown")
        trackEvent(KmeAnalyticsEvent.ParticipantLowerHand)
        kmeSdk.roomController.moderatorModule.putHandDown(userId)
    }

    private fun putAllHandsDown() {
        trackEvent(KmeAnalyticsEvent.ParticipantLowerAllHands)
        logger.logEvent(TAG, "putAllHandsDown")
        kmeSdk.roomController.moderatorModule.putAllHandsDown()
    }

    /**
     * A null userId is passed on by the Spotlight branch to clear the current presenter.
     */
    private fun setPresenter(userId: Long?) {
        logger.logEvent(TAG, "setPresenter")
        trackEvent(KmeAnalyticsEvent.ParticipantSpotlight)
        kmeSdk.roomController.moderatorModule.setPresenter(userId)
    }

    private fun startPrivateChat(targetUserId: Long) {
        logger.logEvent(TAG, "startPrivateChat $targetUserId")
        trackEvent(KmeAnalyticsEvent.ParticipantSendPrivateMessage)
        kmeSdk.roomController.chatModule.startPrivateChat(targetUserId)
    }

    /**
     * Each call builds a fresh menu object bound to the given participant and replaces any menu
     * already published.
     */
    fun openSingleParticipantMenu(participant: KmeParticipant) {
        moderatorMenuAction.value = SingleParticipantsMenuActionImpl(kmeSdk, participant)
    }

    fun openAllParticipantsMenu(title: String) {
        moderatorMenuAction.value = AllParticipantsMenuActionImpl(kmeSdk, title)
    }

    private fun getParticipant(userId: Long?): KmeParticipant? {
        return kmeSdk.roomController.participantModule.getParticipant(userId)
    }

    /**
     * Mute-all items here always mute (true); only the tickable handler can pass false. Action
     * types not listed fall through to the empty else and are ignored.
     */
    fun handleModeratorPressableAction(action: ModeratorAction) {
        when (action) {
            is ModeratorAction.RemoveParticipant -> {
                getParticipant(action.userId)?.let {
                    removeParticipant(it)
                }
            }
            is ModeratorAction.MuteAllCamera -> {
                muteAllCams(true)
            }
            is ModeratorAction.MuteAllMicro -> {
                muteAllMics(true)
            }
            is ModeratorAction.Live -> {
                getParticipant(action.userId)?.let {
                    toggleLive(it)
                }
            }
            is ModeratorAction.Unlive -> {
                getParticipant(action.userId)?.let {
                    toggleLive(it)
                }
            }
            is ModeratorAction.SentPrivateMessage -> {
                // These two branches use the id from the action directly, with no check that the
                // participant exists.
                action.userId?.let {
                    startPrivateChat(it.toLong())
                }
            }
            is ModeratorAction.ClearRaisedHand -> {
                action.userId?.let {
                    putHandDown(it.toLong())
                }
            }
            is ModeratorAction.ClearRaisedHands -> {
                putAllHandsDown()
            }
            else -> {}
        }
    }

    fun resetModeratorAction() {
        moderatorMenuAction.value = null
    }

    /**
     * Always returns Unit, never null, whatever the action.
     */
    fun handleModeratorTickableAction(isSelected: Boolean, action: ModeratorAction): Unit? {
        when (action) {
            is ModeratorAction.MuteCamera -> {
                getParticipant(action.userId)?.let {
                    muteCam(it)
                }
            }
            is ModeratorAction.MuteMicro -> {
                getParticipant(action.userId)?.let {
                    muteMic(it)
                }
            }
            is ModeratorAction.MuteAllCamera -> {
                // isSelected is the tick state: checked mutes all cameras, unchecked passes false.
                muteAllCams(isSelected)
            }
            is ModeratorAction.MuteAllMicro -> {
                muteAllMics(isSelected)
            }
            is ModeratorAction.SetAsModerator -> {
                setModerator(action.userId, isSelected)
            }
            is ModeratorAction.ClearRaisedHand -> {
                getParticipant(action.userId)?.let {
                    putHandDown(it)
                }
            }
            is ModeratorAction.Annotate -> {
                enableWhiteboardAnnotations(isSelected)
            }
            is ModeratorAction.AccessRoomChat -> {
                enableRoomChat(isSelected)
            }
            is ModeratorAction.Spotlight -> {
                // Spotlight works as a toggle: if the participant is already the presenter,
                // passing null clears the spotlight; otherwise this id becomes the presenter.
                getParticipant(action.userId)?.let {
                    val userId = action.userId
                    if (it.isPresenter) {
                        setPresenter(null)
                    } else {
                        setPresenter(userId)
                    }
                }
            }
            else -> {}
        }
        return Unit
    }

    /**
     * Public, so callers outside this class can send events through the same SDK tracker.
     */
    fun trackEvent(event: KmeAnalyticsEvent) {
        kmeSdk.tracker.trackEvent(event)
    }
}
