/*
 * Tracks which room participant is the presenter and tunes WebRTC video to match. subscribe
 * switches presenters: it adapts the local outgoing video when the local user starts or stops
 * presenting, hides the previous presenter's stream, and shows the new one at the HIGH layer. It
 * then registers as a participant listener and publishes a first snapshot. The presenterId field
 * is shared with the callbacks, which only forward updates for that id to presenterStateLiveData.
 */
package com.zenmezo.kaltura.kmesdk.content.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import org.koin.core.inject

class KmePresenterViewModel : ViewModel(),
    KmeKoinViewModel,
    IKmeParticipantModule.KmeParticipantListener {

    /**
     * Zero means no presenter has been subscribed yet, so the first subscribe call skips the
     * teardown of a previous stream.
     */
    private var presenterId = 0L

    private val roomController: IKmeRoomController by scopedInject()
    private val userController: IKmeUserController by inject()

    private val presenter = MutableLiveData<KmeParticipant?>()
    val presenterLiveData: LiveData<KmeParticipant?>
        get() = presenter

    private val presenterState = MutableLiveData<KmeParticipant?>()
    val presenterStateLiveData: LiveData<KmeParticipant?>
        get() = presenterState

    /**
     * Read once and then cached, so later user changes are not seen; with no user info it is 0,
     * which equals the initial presenterId, so the first subscribe takes the reset branch.
     */
    private val publisherId: Long by lazy {
        userController.currentUserInfo?.userId ?: 0L
    }

    fun subscribe(presenterId: Long) {
        // Both values are cleared first so observers never pair the old presenter with the new
        // one.
        presenter.value = null
        presenterState.value = null
        // The new argument is compared here, while the next branch compares the field, which still
        // holds the previous presenter.
        if (presenterId == publisherId) {
            // If any link of this chain is null, the output format is left unchanged.
            roomController.webRTCServer
                ?.roomInfo?.settingsV2?.general?.presenterQuality?.run {
                    roomController.peerConnectionModule.adaptOutputFormat(
                        width = desiredWidth,
                        height = desiredHeight,
                        frameRate = desiredFrameRate
                    )
                }
        } else if (this.presenterId == publisherId) {
            roomController.peerConnectionModule
                .adaptOutputFormat(true)
        }
        if (this.presenterId != 0L) {
            // Demotes the outgoing presenter's stream before the new one is promoted.
            roomController.peerConnectionModule.changeViewerLayerVisibility(
                this.presenterId.toString(),
                false
            )
            roomController.peerConnectionModule.changeViewerLayer(
                this.presenterId.toString(),
                KmeSimulcastViewLayer.MEDIUM,
                KmeSimulcastViewLayer.HIGH
            )
        }
        roomController.peerConnectionModule.changeViewerLayerVisibility(
            presenterId.toString(),
            true
        )
        roomController.peerConnectionModule.changeViewerLayer(
            presenterId.toString(),
            KmeSimulcastViewLayer.HIGH,
            KmeSimulcastViewLayer.HIGH
        )
        // Assigned only after the steps above, because they need the previous id.
        this.presenterId = presenterId
        roomController.participantModule.addListener(this)
        // This may publish null if the participant is not known yet.
        presenter.value = roomController.participantModule.getParticipant(presenterId)
    }

    override fun onParticipantChanged(participant: KmeParticipant) {
        // Events for anyone other than the current presenter are dropped.
        if (participant.userId != presenterId) return
        presenterState.value = participant
    }

    override fun onClosed() {
        // If the local user is presenting on close, its outgoing format is reset as in subscribe.
        if (presenterId == publisherId) {
            roomController.peerConnectionModule
                .adaptOutputFormat(true)
        }
    }

    /**
     * This and the remaining callbacks ignore their events.
     */
    override fun onParticipantJoined(userId: Long) {

    }

    override fun onParticipantsLoaded(participants: List<KmeParticipant>) {

    }

    override fun onParticipantRemoved(userId: Long) {

    }

    override fun onDialAdded(participant: KmeParticipant) {

    }

    override fun onParticipantsSortingChanged(participants: List<KmeParticipant>) {

    }

    override fun onUserHandRaised(targetUserId: Long, isRaise: Boolean) {

    }

    override fun onParticipantMediaStateChanged(
        userId: Long?,
        device: KmeMediaStateType?,
        stateValue: KmeMediaDeviceState?
    ) {

    }

    override fun onUserAskedToJoin(targetUserId: Long, isRaise: Boolean) {

    }

    override fun onUpdateAllHandsDown() {

    }

    override fun onParticipantSpeakingStateChanged(participantId: Long, isSpeaking: Boolean) {

    }
}
