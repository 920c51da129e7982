package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * A gallery page gets its participants and callbacks once through init, then per-participant
 * updates through the other methods.
 */
interface IGalleryPageView {

    /**
     * Update moderator state
     * @param isModerator: Current role
     */
    fun updateModeratorState(isModerator: Boolean)

    /**
     * Enable/disable self view
     * @param enabled: True if enabled
     */
    fun onSelfViewEnabled(enabled: Boolean)

    /**
     * Visibility of self view button
     * @param show: True if visible
     */
    fun onSelfButtonShow(show: Boolean)

    /**
     * Initialization with callbacks
     * @param participants: List of participants for page
     * @param onPublisherClick: Publisher click callback
     * @param onSelfViewClick: Self view click callback
     * @param onSwitchCameraClick: Switch camera click callback
     * @param onViewBind: View bind callback
     * @param viewType: View type
     * @param onDebugEvent: Debug event callback
     */
    fun init(
        participants: List<KmeParticipant>,
        onPublisherClick: (() -> Unit)? = null,
        onSelfViewClick: (() -> Unit)? = null,
        onSwitchCameraClick: (() -> Unit)? = null,
        onViewBind: ((KmeRendererView, KmeParticipant) -> Unit)? = null,
        viewType: GalleryViewType,
        onDebugEvent: ((Int, Int) -> Unit)? = null
    )

    /**
     * Notify sizes changed
     */
    fun notifySizesChanged()

    /**
     * Update hand state
     * @param participant: Participant with state
     */
    fun updateHandState(participant: KmeParticipant)

    /**
     * Add participant
     * @param participant: Participant to add
     */
    fun addParticipant(participant: KmeParticipant)

    /**
     * Remove participant
     * @param participant: Participant to remove
     */
    fun removeParticipant(participant: KmeParticipant)

    /**
     * Update audio state
     * @param participant: Participant with state
     */
    fun updateAudioState(participant: KmeParticipant)

    /**
     * Update video state
     * @param participant: Participant with state
     */
    fun updateVideoState(participant: KmeParticipant)

    /**
     * Update speaking state
     * @param participant: Participant with state
     */
    fun updateSpeakingState(participant: KmeParticipant)
}
