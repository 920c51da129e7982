/*
 * Turns the room socket's participant messages into changes of the per-room participant lists,
 * then tells the registered listeners. The room controller delivers each subscribed event to
 * participantsHandler, which casts the payload and calls one on* handler. Those handlers either
 * replace or edit the active room's list under the lock, or set fields on participant objects
 * found in it. Device state changes all go through setDeviceState, which reports whether a mic was
 * unmuted; when one was, notifySortingChanged sends listeners a freshly sorted copy. raiseHand and
 * changeMediaState only send requests and leave the lists alone. The lists change only when a
 * matching message is handled, and no message arrives before subscribe() has been called.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule
import com.zenmezo.kaltura.kmesdk.util.extensions.defineNewDeviceStateByAdmin
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.kmesdk.util.extensions.isModerator
import com.zenmezo.kaltura.kmesdk.util.messages.buildChangeMediaStateMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildRaiseHandMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.AllParticipantsMutedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.ParticipantJoinedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.ParticipantLeftPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.SetParticipantModerator
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.UserMediaStateChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.UserMediaStateInitPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage.UserRaiseHandPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage.RoomStatePayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage.PresenterPayloadSet
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRaiseHandReasonType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

import java.util.concurrent.CopyOnWriteArraySet
import org.koin.core.inject

/**
 * Keeps one participant list per room, changed by the participant messages of the room socket.
 * Messages are applied to the list of the active room, because while a breakout room is open only
 * its socket's messages reach this module.
 *
 * The lists are read from other threads (the statistics modules), so every access holds the lock
 * of [rooms] and readers get copies of the lists. The participants themselves are shared: a change
 * is made on the participant object and is seen by everyone holding it.
 */
internal class KmeParticipantModuleImpl : KmeController(), IKmeInternalParticipantModule {

    private val roomController by scopedInject<IKmeRoomController>()
    private val userController by inject<IKmeUserController>()
    private val internalDataModule by inject<IKmeInternalDataModule>()

    /**
     * Keyed by the active room id at the time a message is handled. Entries are created by
     * getOrPut in onRoomState and onParticipantJoined, and this class never removes one.
     */
    private val rooms = mutableMapOf<Long, MutableList<KmeParticipant>>()
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners while being
     * notified. Adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<IKmeParticipantModule.KmeParticipantListener>()
    /**
     * Used by getSortedParticipants and therefore by notifySortingChanged.
     */
    private val unmuteTimeComparator = ParticipantUnmuteTimeComparator<KmeParticipant>()

    /**
     * Each payload is read with a safe cast, so a message of an unexpected class gives null. Most
     * branches then do nothing.
     */
    private val participantsHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                // Here null is still passed on. onRoomState then keeps the current list but still
                // adds the current user and notifies the listeners.
                KmeMessageEvent.ROOM_STATE -> onRoomState(
                    (message as? KmeRoomInitModuleMessage<RoomStatePayload>)?.payload?.participants
                )
                KmeMessageEvent.NEW_USER_JOINED -> {
                    (message as? KmeParticipantsModuleMessage<ParticipantJoinedPayload>)?.payload?.participant
                        ?.let { onParticipantJoined(it) }
                }
                KmeMessageEvent.USER_LEFT_ROOM -> {
                    (message as? KmeParticipantsModuleMessage<ParticipantLeftPayload>)?.payload?.userId
                        ?.let { onParticipantLeft(it) }
                }
                KmeMessageEvent.USER_MEDIA_STATE_INIT -> {
                    (message as? KmeParticipantsModuleMessage<UserMediaStateInitPayload>)?.payload?.let {
                        onMediaStateInit(it)
                    }
                }
                // PARTICIPANT_MUTED is read with the same payload type and handled exactly like a
                // single user's media change.
                KmeMessageEvent.USER_MEDIA_STATE_CHANGED,
                KmeMessageEvent.PARTICIPANT_MUTED -> {
                    (message as? KmeParticipantsModuleMessage<UserMediaStateChangedPayload>)?.payload?.let {
                        changeParticipantMediaState(it)
                    }
                }
                KmeMessageEvent.ALL_PARTICIPANTS_MUTED -> {
                    (message as? KmeParticipantsModuleMessage<AllParticipantsMutedPayload>)?.payload?.let {
                        onAllParticipantsMuted(it)
                    }
                }
                KmeMessageEvent.USER_HAND_RAISED -> {
                    (message as? KmeParticipantsModuleMessage<UserRaiseHandPayload>)?.payload?.let {
                        onHandRaised(it)
                    }
                }
                KmeMessageEvent.ALL_HANDS_DOWN -> onAllHandsDown()
                KmeMessageEvent.SET_PARTICIPANT_MODERATOR -> {
                    (message as? KmeParticipantsModuleMessage<SetParticipantModerator>)?.payload?.let {
                        onModeratorSet(it)
                    }
                }
                KmeMessageEvent.ROOM_PRESENTER_SET -> {
                    (message as? KmeRoomSettingsModuleMessage<PresenterPayloadSet>)?.payload?.let {
                        onPresenterChanged(it.presenterId)
                    }
                }
                // Null clears isPresenter on everyone in the active room.
                KmeMessageEvent.ROOM_PRESENTER_REMOVED -> onPresenterChanged(null)
                else -> {}
            }
        }
    }

    override fun subscribe() {
        // NORMAL: after the settings module (HIGH), before the application's own listeners, so
        // those read the updated list.
        roomController.listen(
            participantsHandler,
            KmeMessageEvent.ROOM_STATE,
            KmeMessageEvent.NEW_USER_JOINED,
            KmeMessageEvent.USER_LEFT_ROOM,
            KmeMessageEvent.USER_MEDIA_STATE_INIT,
            KmeMessageEvent.USER_MEDIA_STATE_CHANGED,
            KmeMessageEvent.PARTICIPANT_MUTED,
            KmeMessageEvent.ALL_PARTICIPANTS_MUTED,
            KmeMessageEvent.USER_HAND_RAISED,
            KmeMessageEvent.ALL_HANDS_DOWN,
            KmeMessageEvent.SET_PARTICIPANT_MODERATOR,
            KmeMessageEvent.ROOM_PRESENTER_SET,
            KmeMessageEvent.ROOM_PRESENTER_REMOVED,
            priority = KmeMessagePriority.NORMAL
        )
    }

    override fun addListener(listener: IKmeParticipantModule.KmeParticipantListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: IKmeParticipantModule.KmeParticipantListener) {
        listeners.remove(listener)
    }

    /**
     * Only the active room is searched, and the first match is returned. A null id returns null
     * without taking the lock.
     */
    override fun getParticipant(id: Long?): KmeParticipant? {
        if (id == null) return null
        return synchronized(rooms) {
            rooms[internalDataModule.activeRoomId]?.firstOrNull { it.userId == id }
        }
    }

    /**
     * The copy is made under the lock, and a room without a list gives an empty list, never null.
     * The participant objects in the copy are the shared ones.
     */
    override fun getParticipants(roomId: Long): List<KmeParticipant> {
        return synchronized(rooms) {
            rooms[roomId]?.toList() ?: emptyList()
        }
    }

    override fun getSortedParticipants(roomId: Long): List<KmeParticipant> {
        // Sorting works on the copy, outside the lock, so it does not block message handling.
        return getParticipants(roomId).sortedWith(unmuteTimeComparator)
    }

    override fun getParticipantsSize(): Int {
        return synchronized(rooms) {
            // 0 until the active room's list has been created.
            rooms[internalDataModule.activeRoomId]?.size ?: 0
        }
    }

    override fun raiseHand(isRaise: Boolean) {
        // Without user info there is no hand to raise.
        val userId = userController.currentUserInfo?.userId ?: return
        // The list changes when the server answers with USER_HAND_RAISED.
        roomController.send(
            buildRaiseHandMessage(
                roomId = internalDataModule.activeRoomId,
                companyId = internalDataModule.companyId,
                userId = userId,
                targetUserId = userId,
                raised = isRaise
            )
        )
    }

    override fun changeMediaState(
        roomId: Long,
        companyId: Long,
        userId: Long,
        mediaStateType: KmeMediaStateType,
        stateValue: KmeMediaDeviceState
    ) {
        // The ids given by the caller are used as they are, not the internal data module's. The
        // local list is not touched here.
        roomController.send(
            buildChangeMediaStateMessage(
                roomId = roomId,
                companyId = companyId,
                userId = userId,
                mediaStateType = mediaStateType,
                mediaStateValue = stateValue
            )
        )
    }

    /**
     * The list is only updated when the participant is known and both device and state are
     * present. Example: a mic going from off to on updates the participant, sends
     * onParticipantChanged, then the sorted list, and last the raw media callback.
     */
    override fun changeParticipantMediaState(payload: UserMediaStateChangedPayload) {
        val userId = payload.userId
        val device = payload.mediaStateType
        val state = payload.stateValue
        // A null userId makes getParticipant return null, so only the raw callback below is sent.
        val participant = getParticipant(userId)
        if (participant != null && device != null && state != null) {
            val sortingChanged = setDeviceState(participant, device, state)
            listeners.forEach { it.onParticipantChanged(participant) }
            if (sortingChanged) notifySortingChanged()
        }
        // Listeners hear the message as it came, also for a participant not in the list.
        listeners.forEach { it.onParticipantMediaStateChanged(userId, device, state) }
    }

    override fun updateMuteAllMics(value: KmePermissionValue) {
        updateMuteAll(KmeMediaStateType.MIC, value)
    }

    override fun updateMuteAllCams(value: KmePermissionValue) {
        updateMuteAll(KmeMediaStateType.WEBCAM, value)
    }

    /**
     * Hard mute: ON takes each non-moderator's device to its unlive side, OFF back to the live
     * side, so a device that was on before the mute is on again after it. Devices without
     * permissions and states outside that mapping stay as they are.
     */
    private fun updateMuteAll(device: KmeMediaStateType, value: KmePermissionValue) {
        // Any permission value other than ON or OFF is ignored, and no state changes.
        if (value != KmePermissionValue.ON && value != KmePermissionValue.OFF) return
        var sortingChanged = false
        // activeParticipants is a copy taken under the lock, but setting states on its
        // participants changes the shared objects.
        activeParticipants().filter { !it.isModerator() }.forEach { participant ->
            val state = deviceState(participant, device)
            if (state != null && state in ADMIN_MAPPED_STATES) {
                val newState = state.defineNewDeviceStateByAdmin(value)
                if (newState != state) {
                    // setDeviceState is written first so it always runs. With sortingChanged
                    // first, the || would skip the update for every later participant once one mic
                    // had unmuted.
                    sortingChanged = setDeviceState(participant, device, newState) || sortingChanged
                    notifyMediaStateChanged(participant, device, newState)
                }
            }
        }
        // The sorted list is sent once after all participants, not once per changed participant.
        if (sortingChanged) notifySortingChanged()
    }

    /**
     * Standard mute: every non-moderator whose device is on gets the state of the message.
     */
    private fun onAllParticipantsMuted(payload: AllParticipantsMutedPayload) {
        // A message missing either the device or the state is ignored.
        val device = payload.mediaStateType ?: return
        val state = payload.stateValue ?: return
        activeParticipants().filter { !it.isModerator() }.forEach { participant ->
            if (deviceState(participant, device)?.enabled() == true) {
                // The result is ignored because it is always false here. The old state was
                // enabled, so setDeviceState sees no unmute and no reordering is needed.
                setDeviceState(participant, device, state)
                notifyMediaStateChanged(participant, device, state)
            }
        }
    }

    /**
     * The room state's list replaces the room's list; the current user, who is in the room once
     * its state arrives, is added to it if missing.
     */
    private fun onRoomState(roomState: List<KmeParticipant>?) {
        // The room id is read once, so the list that is changed and the copy sent to listeners
        // belong to the same room.
        val roomId = internalDataModule.activeRoomId
        val participants = synchronized(rooms) {
            val roomParticipants = rooms.getOrPut(roomId) { mutableListOf() }
            // A null state keeps the existing list rather than clearing it.
            roomState?.let {
                roomParticipants.clear()
                roomParticipants.addAll(it)
            }
            // The added entry is a new object holding only id, name and avatar, so media states
            // and roles stay unset until messages fill them.
            currentUserAsParticipant()?.let { self ->
                if (roomParticipants.none { it.userId == self.userId }) roomParticipants.add(self)
            }
            // The copy is taken inside the lock, and the listeners are called after it is
            // released.
            roomParticipants.toList()
        }
        listeners.forEach { it.onParticipantsLoaded(participants) }
    }

    private fun onParticipantJoined(participant: KmeParticipant) {
        // A participant without an id is dropped, and no listener is told.
        val userId = participant.userId ?: return
        synchronized(rooms) {
            val roomParticipants = rooms.getOrPut(internalDataModule.activeRoomId) { mutableListOf() }
            // An earlier entry for the same id is replaced, so a rejoin leaves one object, placed
            // at the end of the list.
            roomParticipants.removeAll { it.userId == userId }
            roomParticipants.add(participant)
        }
        listeners.forEach { it.onParticipantJoined(userId) }
    }

    private fun onParticipantLeft(userId: Long) {
        synchronized(rooms) {
            // A room without a list or an unknown id removes nothing.
            rooms[internalDataModule.activeRoomId]?.removeAll { it.userId == userId }
        }
        // The listeners are told even if the user was not in the list.
        listeners.forEach { it.onParticipantRemoved(userId) }
    }

    private fun currentUserAsParticipant(): KmeParticipant? {
        val userInfo = userController.currentUserInfo ?: return null
        val userId = userInfo.userId ?: return null
        // A blank fullName falls back to first and last name joined by a space. For example, "X"
        // and "Y" give "X Y", "X" with no last name gives "X", and neither gives "".
        val fullName = userInfo.fullName?.takeIf { it.isNotBlank() }
            ?: listOfNotNull(userInfo.firstName, userInfo.lastName).joinToString(" ").trim()
        return KmeParticipant(
            userId = userId,
            fullName = fullName,
            avatar = userInfo.avatar
        )
    }

    private fun onMediaStateInit(payload: UserMediaStateInitPayload) {
        // For an unknown participant, the whole message is dropped with no callbacks, unlike
        // changeParticipantMediaState, which still sends the raw callback.
        val participant = getParticipant(payload.userId) ?: return
        var sortingChanged = false
        payload.micState?.let {
            // Only the mic can change the sort order, because setDeviceState returns false for
            // webcam and live media.
            sortingChanged = setDeviceState(participant, KmeMediaStateType.MIC, it)
        }
        payload.webcamState?.let { setDeviceState(participant, KmeMediaStateType.WEBCAM, it) }
        payload.liveMediaState?.let { setDeviceState(participant, KmeMediaStateType.LIVE_MEDIA, it) }
        // Each listener gets onParticipantChanged once, then one media callback for each state
        // present in the payload, before the next listener is called.
        listeners.forEach { listener ->
            listener.onParticipantChanged(participant)
            payload.micState?.let {
                listener.onParticipantMediaStateChanged(participant.userId, KmeMediaStateType.MIC, it)
            }
            payload.webcamState?.let {
                listener.onParticipantMediaStateChanged(participant.userId, KmeMediaStateType.WEBCAM, it)
            }
            payload.liveMediaState?.let {
                listener.onParticipantMediaStateChanged(participant.userId, KmeMediaStateType.LIVE_MEDIA, it)
            }
        }
        if (sortingChanged) notifySortingChanged()
    }

    /**
     * An ask-to-join request is kept apart from a raised hand. A missing raise flag counts as a
     * lowered hand.
     */
    private fun onHandRaised(payload: UserRaiseHandPayload) {
        val targetUserId = payload.targetUserId ?: return
        val isRaise = payload.isRaise ?: false
        // The time is the local clock when the message arrives, and 0 means lowered. Example: a
        // raise then a lower leaves the field at 0.
        val time = if (isRaise) System.currentTimeMillis() else 0L
        val participant = getParticipant(targetUserId)
        if (payload.raiseType == KmeRaiseHandReasonType.ASK_TO_JOIN) {
            // An unknown participant leaves nothing to stamp, but the listeners are still told.
            participant?.timeAskedToJoin = time
            listeners.forEach { it.onUserAskedToJoin(targetUserId, isRaise) }
        } else {
            participant?.timeHandRaised = time
            listeners.forEach { it.onUserHandRaised(targetUserId, isRaise) }
        }
    }

    private fun onAllHandsDown() {
        // Only timeHandRaised is reset; a pending ask-to-join keeps its time.
        activeParticipants().forEach { it.timeHandRaised = 0L }
        listeners.forEach { it.onUpdateAllHandsDown() }
    }

    private fun onModeratorSet(payload: SetParticipantModerator) {
        // A null from isModerator() leaves the participant unchanged and sends no callback.
        val isModerator = payload.isModerator() ?: return
        val participant = getParticipant(payload.targetUserId) ?: return
        participant.isModerator = isModerator
        listeners.forEach { it.onParticipantChanged(participant) }
    }

    /**
     * [presenterId] null: no one presents any more.
     */
    private fun onPresenterChanged(presenterId: Long?) {
        // Only participants whose flag changes are notified. Example: when the presenter moves
        // from A to B, only A and B get onParticipantChanged.
        activeParticipants().forEach { participant ->
            val isPresenter = presenterId != null && participant.userId == presenterId
            if (participant.isPresenter != isPresenter) {
                participant.isPresenter = isPresenter
                listeners.forEach { it.onParticipantChanged(participant) }
            }
        }
    }

    private fun activeParticipants(): List<KmeParticipant> =
        getParticipants(internalDataModule.activeRoomId)

    private fun deviceState(participant: KmeParticipant, device: KmeMediaStateType): KmeMediaDeviceState? =
        when (device) {
            KmeMediaStateType.MIC -> participant.micState
            KmeMediaStateType.WEBCAM -> participant.webcamState
            KmeMediaStateType.LIVE_MEDIA -> participant.liveMediaState
        }

    /**
     * A mic going from off to on stamps the unmute time the sorted list is ordered by.
     *
     * @return true when that order changed
     */
    private fun setDeviceState(
        participant: KmeParticipant,
        device: KmeMediaStateType,
        state: KmeMediaDeviceState
    ): Boolean {
        return when (device) {
            KmeMediaStateType.MIC -> {
                // The old mic state must be not enabled, and null counts as not enabled. Example:
                // null to an enabled state stamps the time and returns true. An enabled state to
                // another enabled state returns false and keeps the old time.
                val unmuted = state.enabled() && participant.micState?.enabled() != true
                participant.micState = state
                if (unmuted) participant.lastUnmuteTime = System.currentTimeMillis()
                unmuted
            }
            KmeMediaStateType.WEBCAM -> {
                participant.webcamState = state
                false
            }
            KmeMediaStateType.LIVE_MEDIA -> {
                participant.liveMediaState = state
                false
            }
        }
    }

    private fun notifyMediaStateChanged(
        participant: KmeParticipant,
        device: KmeMediaStateType,
        state: KmeMediaDeviceState
    ) {
        // Each listener hears the participant change before the media change, one listener after
        // the other.
        listeners.forEach {
            it.onParticipantChanged(participant)
            it.onParticipantMediaStateChanged(participant.userId, device, state)
        }
    }

    private fun notifySortingChanged() {
        // The sorted list is a fresh copy of the active room's list.
        val sorted = getSortedParticipants(internalDataModule.activeRoomId)
        listeners.forEach { it.onParticipantsSortingChanged(sorted) }
    }

    private companion object {
        /**
         * The states defineNewDeviceStateByAdmin maps between the live and unlive sides
         */
        val ADMIN_MAPPED_STATES = setOf(
            KmeMediaDeviceState.LIVE,
            KmeMediaDeviceState.LIVE_SUCCESS,
            KmeMediaDeviceState.DISABLED_LIVE,
            KmeMediaDeviceState.UNLIVE,
            KmeMediaDeviceState.DISABLED_UNLIVE
        )
    }
}
