/*
 * Declares the contract for arranging room participants into gallery pages and reporting page and
 * participant changes through callbacks given at setup. Participant events such as speaking, media
 * state and raised hands are passed in one by one, and attachSimulcast registers callbacks that
 * receive participant lists.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType

/**
 * Provides methods to work with gallery pages.
 * **/
interface IGalleryPagesMediator {

    /**
     * Supplies the saved-participant source, the callbacks for page-level and participant-level
     * updates, and the gallery view type.
     */
    fun setup(
        getSavedParticipants: () -> List<KmeParticipant>,
        onSetPages: (List<GalleryPageData>) -> Unit,
        onPageAdded:(GalleryPageData) -> Unit,
        onPageRemoved: (GalleryPageData) -> Unit,
        onParticipantAdded: (pageIndex: Int, participant: KmeParticipant) -> Unit,
        onParticipantRemoved: (pageIndex: Int, participant: KmeParticipant) -> Unit,
        onParticipantChanged: (changedParticipant: ParticipantChanges) -> Unit,
        viewType: GalleryViewType
    )

    fun addToGallery(participant: KmeParticipant)

    fun removeFromGallery(participantId: Long)

    fun onSpeaking(participant: KmeParticipant)

    fun onMediaStateChanged(state: Pair<KmeParticipant, KmeMediaStateType>)

    fun onRaiseHand(participant: KmeParticipant)

    fun onAllHandsDown()

    fun getSavedParticipants(): List<KmeParticipant>

    /**
     * Both callbacks receive a list of participants named visible, and the second also gets a flag
     * telling whether video was being received.
     */
    fun attachSimulcast(
        onChangeVideoLayer: (visible: List<KmeParticipant>) -> Unit,
        onChangeReceivingVideo: (visible: List<KmeParticipant>, wasReceivingVideo: Boolean) -> Unit
    )

    /**
     * Each subclass carries a page index and a participant, so consumers can branch over the four
     * sealed cases with an exhaustive when.
     */
    sealed class ParticipantChanges(open val pageIndex: Int, open val participant: KmeParticipant)

    data class IsSpeakingChanged(override val pageIndex: Int, override val participant: KmeParticipant) : ParticipantChanges(pageIndex, participant)
    data class WebcamChanged(override val pageIndex: Int, override val participant: KmeParticipant) : ParticipantChanges(pageIndex, participant)
    data class MicStateChanged(override val pageIndex: Int, override val participant: KmeParticipant) : ParticipantChanges(pageIndex, participant)
    data class HandRaisedChanged(override val pageIndex: Int, override val participant: KmeParticipant) : ParticipantChanges(pageIndex, participant)
}
