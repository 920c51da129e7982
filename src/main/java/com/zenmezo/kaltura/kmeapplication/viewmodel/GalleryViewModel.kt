/*
 * Connects a gallery pages mediator to one-shot LiveEvent streams for observers, and forwards room
 * participant events to that mediator. init must run first. It gives the mediator a supplier of
 * the peer connection module's saved participants and callbacks that push page and participant
 * changes into the streams. When the WebRTC server's simulcast flag is on, it also gives callbacks
 * that choose video layers and visibility. The notify methods look up participants by id through
 * the participant module and return early on null before calling the mediator.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryPageData
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryViewType
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.IGalleryPagesMediator
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.resources.util.WindowSizeManager

class GalleryViewModel (
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val mediator: IGalleryPagesMediator,
    private val windowSizeManager: WindowSizeManager
) : ViewModel() {


    companion object {
        private const val TAG = "GalleryViewModel"
    }

    /**
     * Each stream is set only from the mediator callbacks registered in init.
     */
    private val setPages = LiveEvent<List<GalleryPageData>>()
    private val addPage = LiveEvent<GalleryPageData>()
    private val removePage = LiveEvent<GalleryPageData>()
    /**
     * The Pair holds the page index first and the participant second, as passed to the mediator
     * callback.
     */
    private val addParticipantToPage = LiveEvent<Pair<Int, KmeParticipant>>()
    private val removeParticipantFromPage = LiveEvent<Pair<Int, KmeParticipant>>()
    private val participantChanged = LiveEvent<IGalleryPagesMediator.ParticipantChanges>()

    val setPagesLiveData: LiveEvent<List<GalleryPageData>>
        get() = setPages
    val addPageLiveData: LiveEvent<GalleryPageData>
        get() = addPage
    val removePageLiveData: LiveEvent<GalleryPageData>
        get() = removePage
    val addParticipantToPageLiveData: LiveEvent<Pair<Int, KmeParticipant>>
        get() = addParticipantToPage
    val removeParticipantFromPageLiveData: LiveEvent<Pair<Int, KmeParticipant>>
        get() = removeParticipantFromPage
    val participantChangedLiveData: LiveEvent<IGalleryPagesMediator.ParticipantChanges>
        get() = participantChanged
    /**
     * Holds no value until enableSelfViewButtons is first called; toggleSelfViewButtons reads that
     * as false.
     */
    private val selfViewButtonsEnabled = MutableLiveData<Boolean>()
    val selfViewButtonsEnabledLiveData: LiveData<Boolean> get() = selfViewButtonsEnabled

    /**
     * The arguments go in this order: participant supplier, set pages, page added, page removed,
     * participant added, participant removed, participant changed, then the view type.
     */
    fun init(viewType: GalleryViewType) {
        mediator.setup(
            { kmeSdk.roomController.peerConnectionModule.savedParticipants },
            {
                Log.e(TAG, "viewmodel onSetPages: ${it.size}")
                // Setting value instead of posting it requires the mediator to call this on the
                // main thread, as LiveData demands.
                setPages.value = it
            },
            {
                Log.e(TAG, "viewmodel onPageAdded: ${it.index}")
                addPage.value = it },
            { removePage.value = it },
            { index, participant -> addParticipantToPage.value = Pair(index, participant) },
            { index, participant -> removeParticipantFromPage.value = Pair(index, participant) },
            {
                Log.e(TAG,"viewmodel onParticipantChanged: ${it.pageIndex}")
                participantChanged.value = it },
            viewType
        )
        // Simulcast counts as off when there is no WebRTC server or it has no feature flags.
        val simulcast = kmeSdk.roomController.webRTCServer?.featureFlags?.simulcast ?: false
        if (simulcast) {
            mediator.attachSimulcast(
                { participants ->
                    // Pick the video layer from the window size and the number of participants on the page
                    val cameraViewScreenSize = windowSizeManager.windowSize
                    val size: Int = participants.size
                    // With a compact window, 2 participants get MEDIUM and 3 get LOW. Otherwise 3
                    // get HIGH, 5 get MEDIUM and 7 get LOW. An empty list falls to LOW, but the
                    // loop below then does nothing.
                    val expected =
                        if (cameraViewScreenSize == WindowSizeManager.WindowSize.COMPACT) {
                            if (size in 1..2) {
                                KmeSimulcastViewLayer.MEDIUM
                            } else {
                                KmeSimulcastViewLayer.LOW
                            }
                        } else if (size in 1..3) {
                            KmeSimulcastViewLayer.HIGH
                        } else if (size in 4..6) {
                            KmeSimulcastViewLayer.MEDIUM
                        } else {
                            KmeSimulcastViewLayer.LOW
                        }
                    participants.forEach {
                        // A change is sent only for participants whose current layer differs, so a
                        // page that is already correct causes no calls.
                        if (it.videoQualityLayer != expected) {
                            kmeSdk.roomController.peerConnectionModule.changeViewerLayer(
                                it.userId.toString(),
                                expected,
                                KmeSimulcastViewLayer.HIGH
                            )
                        }
                    }
                },
                { it, isVisible ->
                    it.forEach {
                        // Visibility is sent only when the receiving state differs from the
                        // requested one, and never for presenters.
                        if (it.isReceivingVideo != isVisible) {
                            if (!it.isPresenter) {
                                kmeSdk.roomController.peerConnectionModule.changeViewerLayerVisibility(
                                    it.userId.toString(),
                                    isVisible
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    fun notifyAddToGallery(participantId: Long) {
        // An id that the participant module cannot resolve is ignored.
        val participant = getParticipant(participantId) ?: return
        mediator.addToGallery(participant)
    }

    fun notifyRemoveFromGallery(participantId: Long) {
        // No lookup is done here; the raw id goes straight to the mediator.
        mediator.removeFromGallery(participantId)
    }

    fun notifyHandRaised(participant: KmeParticipant?) {
        if (participant == null) return
        mediator.onRaiseHand(participant)
    }

    fun notifyAllHandsDown() {
        mediator.onAllHandsDown()
    }

    fun notifyMediaStateChanged(state: Pair<KmeParticipant, KmeMediaStateType>?) {
        if (state == null) return
        mediator.onMediaStateChanged(state)
    }

    fun notifyUserSpeaking(participantId: Long?) {
        val participant = getParticipant(participantId) ?: return
        // A null media state counts as not enabled, so muted or unknown speakers are not reported.
        if (participant.liveMediaState?.enabled() != true) return
        mediator.onSpeaking(participant)
    }

    private fun getParticipant(participantId: Long?): KmeParticipant? = kmeSdk.roomController.participantModule.getParticipant(participantId)

    /**
     * A missing value counts as false, so the first toggle enables the buttons.
     */
    suspend fun toggleSelfViewButtons() = enableSelfViewButtons(!(selfViewButtonsEnabled.value ?: false))

    /**
     * postValue can be called from any thread, but the new value arrives later on the main thread,
     * so a toggle made right afterwards may still read the old value.
     */
    fun enableSelfViewButtons(enable: Boolean) { selfViewButtonsEnabled.postValue(enable) }

    fun trackEvent(event: KmeAnalyticsEvent){
        kmeSdk.tracker.trackEvent(event)
    }

    override fun onCleared() {
        super.onCleared()
        // Records through the app events logger that this view model was cleared.
        logger.logEvent(TAG, "onCleared")
    }


}
