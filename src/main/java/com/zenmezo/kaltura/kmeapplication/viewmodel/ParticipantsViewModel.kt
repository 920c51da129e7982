/*
 * Bridges the KME SDK's participant listener callbacks to LiveData and LiveEvent streams for the
 * room UI, and answers on-demand participant and role queries by reading the SDK's room and user
 * controllers directly. The object registers itself as a listener when built and unregisters in
 * onCleared, so callbacks reach it only between those two points. Callbacks that set `.value` must
 * arrive on the main thread, while those that use `postValue` may come from any thread. Call
 * setRoomData before the room's events arrive, because the admin check reads companyId, which
 * starts at 0.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

class ParticipantsViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel(), IKmeParticipantModule.KmeParticipantListener {

    companion object {
        private const val TAG: String = "ParticipantsViewModel"
    }

    /**
     * Only set through setRoomData; isAdmin passes companyId to the SDK, so until then the admin
     * check runs against company 0.
     */
    private var companyId: Long = 0
    private var roomId: Long = 0

    private val participantChanged = LiveEvent<KmeParticipant>()
    val participantChangedLiveData: LiveEvent<KmeParticipant> = participantChanged

    private val participantSortingChanged = LiveEvent<List<KmeParticipant>>()
    val participantSortingChangedLiveData: LiveEvent<List<KmeParticipant>> = participantSortingChanged

    private val dialAdded = LiveEvent<KmeParticipant>()
    val dialAddedLiveData: LiveEvent<KmeParticipant> = dialAdded

    private val userDisconnected = LiveEvent<Long>()
    val userDisconnectedLiveData: LiveEvent<Long> = userDisconnected

    private val participantMediaStateChanged = MutableLiveData<Pair<KmeParticipant, KmeMediaStateType>>()
    val participantMediaStateChangedLiveData: LiveData<Pair<KmeParticipant, KmeMediaStateType>> = participantMediaStateChanged

    private val participantSpeakingStateChanged = MutableLiveData<Pair<Long, Boolean>>()
    val participantSpeakingStateChangedLiveData: LiveData<Pair<Long, Boolean>> = participantSpeakingStateChanged

    private val micsState = MutableLiveData<KmePermissionValue>()
    val micsStateLiveData: MutableLiveData<KmePermissionValue> = micsState

    private val camsState = MutableLiveData<KmePermissionValue>()
    val camsStateLiveData: MutableLiveData<KmePermissionValue> = camsState

    private val publicChatState = MutableLiveData<KmePermissionValue>()
    val publicChatStateLiveData: MutableLiveData<KmePermissionValue> = publicChatState

    private val allHandsDownByAdmin = LiveEvent<Boolean>()
    val allHandsDownByAdminLiveData: LiveEvent<Boolean> = allHandsDownByAdmin

    private val handDownByAdmin = MutableLiveData<Boolean>()
    val handDownByAdminLiveData: LiveData<Boolean> = handDownByAdmin

    private val participantHandRaised = MutableLiveData<KmeParticipant?>()
    val participantHandRaisedLiveData: LiveData<KmeParticipant?> = participantHandRaised

    /**
     * Ids of participants who joined since the last resetParticipantNotification; it starts as an
     * empty set, so the `?.apply` updates below never hit null.
     */
    private val allNewParticipantCounter = MutableLiveData<MutableSet<Long>>(mutableSetOf())
    val allNewParticipantCounterLiveData: LiveData<MutableSet<Long>> = allNewParticipantCounter

    private val participantsCounter = MutableLiveData<Int>()
    val participantsCounterLiveData: LiveData<Int> = participantsCounter

    val participantsSearch = MutableLiveData<String>()

    init {
        kmeSdk.roomController.participantModule.addListener(this)
    }

    override fun onParticipantsLoaded(participants: List<KmeParticipant>) {
        logger.logEvent(TAG, "setRoomState. Participants count is ${participants.size}")
        // The count comes from the loaded list here, while join and remove events take it from the
        // participant module instead.
        participantsCounter.postValue(participants.size)
    }

    override fun onParticipantsSortingChanged(participants: List<KmeParticipant>) {
        participantSortingChanged.value = participants
    }

    override fun onParticipantChanged(participant: KmeParticipant) {
        participantChanged.value = participant
    }

    /**
     * stateValue is not read, so observers learn which participant and device changed, not the
     * device's new state.
     */
    override fun onParticipantMediaStateChanged(
        userId: Long?,
        device: KmeMediaStateType?,
        stateValue: KmeMediaDeviceState?
    ) {
        val participant = getParticipant(userId)
        // Drops the event when the user is unknown to the participant module or no device type was
        // given.
        if (participant != null && device != null) {
            participantMediaStateChanged.value = Pair(participant, device)
        }
    }

    override fun onParticipantSpeakingStateChanged(participantId: Long, isSpeaking: Boolean) {
	    participantSpeakingStateChanged.postValue(Pair(participantId, isSpeaking))
    }

    /**
     * The raise time is written on the participant returned by the module, and a value of 0 marks
     * that no join request is pending.
     */
    override fun onUserAskedToJoin(targetUserId: Long, isRaise: Boolean) {
        val participant = getParticipant(targetUserId)
        if (participant != null) {
            if (isRaise) {
                participant.timeAskedToJoin = System.currentTimeMillis()
            } else {
                participant.timeAskedToJoin = 0
            }
        }
    }

    override fun onUserHandRaised(targetUserId: Long, isRaise: Boolean) {
        val participant = getParticipant(targetUserId)
        if (participant != null) {
            if (isRaise) {
                participant.timeHandRaised = System.currentTimeMillis()
            } else {
                participant.timeHandRaised = 0
            }
        }
        // Only admins and moderators are notified, and they may receive null when the user is
        // unknown; a lowered hand is sent as well as a raised one.
        if (isAdmin() || isModerator()) {
            participantHandRaised.value = participant
        }
        // A lowered hand on the current user's own id sets handDownByAdmin to false; with no user
        // info the current id falls back to 0.
        if (!isRaise && targetUserId == getCurrentUserId()) {
            handDownByAdmin.value = false
        }
    }

    override fun onUpdateAllHandsDown() {
        logger.logEvent(TAG, "updateAllHandsDown")
        allHandsDownByAdmin.value = true
    }

    override fun onDialAdded(participant: KmeParticipant) {
        dialAdded.value = participant
    }

    override fun onParticipantJoined(userId: Long) {
        // Adding to the set and then assigning the same set back is what notifies observers; for
        // example, {5} becomes {5, 7} when user 7 joins.
        allNewParticipantCounter.value = allNewParticipantCounter.value?.apply { add(userId) }
        participantsCounter.postValue(getParticipantsSize())
    }

    override fun onParticipantRemoved(userId: Long) {
        logger.logEvent(TAG, "removeParticipant $userId")
        // userDisconnected fires first, so observers see the removal before the new-participant
        // set and the count change.
        userDisconnected.value = userId
        allNewParticipantCounter.value = allNewParticipantCounter.value?.apply { remove(userId) }
        participantsCounter.postValue(getParticipantsSize())
    }

    fun setRoomData(companyId: Long, roomId: Long) {
        this.companyId = companyId
        this.roomId = roomId
    }

    /**
     * Uses the SDK's current room id, not the roomId stored by setRoomData.
     */
    fun getParticipants(): List<KmeParticipant> {
        return kmeSdk.roomController.participantModule
            .getParticipants(kmeSdk.roomController.roomModule.currentRoomId)
    }

    private fun getParticipantsSize(): Int {
        return kmeSdk.roomController.participantModule.getParticipantsSize()
    }

    fun getSavedParticipants(): List<KmeParticipant> {
        return kmeSdk.roomController.peerConnectionModule.savedParticipants
    }

    fun getSortedParticipants(): List<KmeParticipant> {
        return kmeSdk.roomController.participantModule
            .getSortedParticipants(kmeSdk.roomController.roomModule.currentRoomId)
    }

    /**
     * Mic and camera states are only published when the room's mute mode is HARD, but the public
     * chat state is published whenever it is present. The result is Unit once the chat state is
     * published, and null when the server, room info, settings or chat default is missing.
     */
    fun updateAdminButtons(): Unit? {
        val settings = kmeSdk.roomController.webRTCServer?.roomInfo?.settingsV2
        if (settings?.general?.muteMode == KmePermissionValue.HARD) {
            settings.general?.muteAllMics?.let {
                micsState.value = it
            }
            settings.general?.muteAllCams?.let {
                camsState.value = it
            }
        }
        return settings?.chatModule?.defaultSettings?.publicChat?.let {
            publicChatState.value = it
        }
    }

    /**
     * True only when the participant module returns a participant for this id.
     */
    fun isParticipantJoined(userId: Long): Boolean {
        return kmeSdk.roomController.participantModule.getParticipant(userId) != null
    }

    fun isModerator(): Boolean {
        return kmeSdk.userController.isModerator
    }

    private fun isAdmin(): Boolean {
        return kmeSdk.userController.isAdminFor(companyId)
    }

    private fun getCurrentUserId(): Long {
        return kmeSdk.userController.currentUserInfo?.userId ?: 0
    }

    fun getParticipant(userId: Long?): KmeParticipant? {
        return kmeSdk.roomController.participantModule.getParticipant(userId)
    }

    fun resetParticipantNotification() {
        // Empties the set in place and reassigns it so observers see the change, for example {5,
        // 7} becomes {}.
        allNewParticipantCounter.value = allNewParticipantCounter.value?.apply { clear() }
    }

    fun togglePublicChat(enable: Boolean) {
        logger.logEvent(TAG, "togglePublicChat $enable")
        // Both callbacks only log, so the caller gets no success or failure signal back.
        kmeSdk.roomController.moderatorModule.enableRoomChat(enable, {
            logger.logEvent(TAG, "success")
        }, {
            logger.logEvent(TAG, "error")
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters so the SDK stops calling this object after the ViewModel is gone.
        kmeSdk.roomController.participantModule.removeListener(this)
        logger.logEvent(TAG, "onCleared")
    }
}
