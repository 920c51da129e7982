/*
 * Hosts a paged participant gallery and keeps it in sync with room state by relaying LiveData
 * between activity-shared view models and a GalleryPageAdapter. Participant, peer-connection and
 * settings events are forwarded either into GalleryViewModel or straight into the adapter, and
 * GalleryViewModel's page and participant events drive adapter updates. The adapter calls back
 * through the click and bind lambdas, which toggle per-user viewer layers and renderers in
 * PeerConnectionViewModel. One cancellable job holds the self-view buttons' temporary state, and
 * it is stopped on any self-view action and in onDestroyView.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.os.Bundle
import android.util.Log
import android.view.View
import com.zenmezo.kaltura.kmeapplication.view.adapter.gallery.GalleryPageAdapter
import com.zenmezo.kaltura.kmeapplication.view.fragment.KmeFragment
import com.zenmezo.kaltura.kmeapplication.viewmodel.GalleryViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.PeerConnectionViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.SelfViewViewModel
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * viewType goes both to the adapter and to GalleryViewModel.init, so both sides lay out pages for
 * the same gallery kind.
 */
abstract class BaseGalleryFragment(val viewType: GalleryViewType) : KmeFragment() {

    companion object {
        const val TAG = "Gallery"
    }

    /**
     * sharedViewModel returns the hosting activity's instances, so these objects outlive this view
     * and are shared with other fragments of the same activity.
     */
    private val selfViewModel: SelfViewViewModel by sharedViewModel()
    private val galleryViewModel: GalleryViewModel by sharedViewModel()
    private val peerConnectionViewModel: PeerConnectionViewModel by sharedViewModel()
    private val roomSettingsViewModel: RoomSettingsViewModel by sharedViewModel()
    private val participantsViewModel: ParticipantsViewModel by sharedViewModel()
    /**
     * Holds the running show-then-hide cycle of the self-view buttons, or null when none is
     * pending.
     */
    private var selfButtonsJob: Job? = null

    /**
     * Built lazily because it reads the callback properties declared below; an eager initializer
     * here would run before they are assigned and pass nulls to the adapter.
     */
    protected val galleryPageAdapter: GalleryPageAdapter by lazy {
        GalleryPageAdapter(
                onPublisherClick,
                onSelfViewClick,
                onSwitchCameraClick,
                onViewBind,
                onPageBind,
                onPageUnbind,
                viewType
        )
    }

    // Toggles the self-view buttons, then toggles them back after five seconds
    protected val onPublisherClick: () -> Unit = {
        stopSelfButtonsJob()
        selfButtonsJob = CoroutineScope(Dispatchers.IO).launch {
            // Runs on the IO dispatcher and not on a lifecycle scope, so stopSelfButtonsJob is
            // what ends the cycle early.
            galleryViewModel.toggleSelfViewButtons()
            delay(5000L)
            galleryViewModel.toggleSelfViewButtons()
        }
    }

    /**
     * Pops the local video into its self view, first cancelling any pending button toggle and
     * hiding the buttons so they do not linger.
     */
    protected val onSelfViewClick: () -> Unit = {
        galleryViewModel.trackEvent(KmeAnalyticsEvent.RoomCoverPopOutVideo)
        stopSelfButtonsJob()
        galleryViewModel.enableSelfViewButtons(false)
        selfViewModel.enableSelfView(true)
    }

    /**
     * Same teardown of the button cycle as onSelfViewClick, then flips the local camera.
     */
    protected val onSwitchCameraClick: () -> Unit = {
        galleryViewModel.trackEvent(KmeAnalyticsEvent.RoomCoverSwitchCam)
        stopSelfButtonsJob()
        galleryViewModel.enableSelfViewButtons(false)
        peerConnectionViewModel.switchCamera()
    }

    /**
     * A null participant still reaches addRendererFor with a null userId; only a known participant
     * who is not yet receiving video has its viewer layer switched on first.
     */
    protected val onViewBind: (renderer: KmeRendererView, participant: KmeParticipant?) -> Unit =
            { renderer, participant ->
                if (participant != null && !participant.isReceivingVideo) {
                    peerConnectionViewModel.changeViewerLayerVisibility(participant.userId, true)
                }
                peerConnectionViewModel.addRendererFor(participant?.userId, renderer)
            }

    /**
     * On showing a page, switches on the viewer layer of each participant not yet receiving video;
     * participants already receiving are left as they are.
     */
    protected val onPageBind: (participants: List<KmeParticipant>) -> Unit = { participants ->
        participants.forEach { participant ->
            if (!participant.isReceivingVideo) {
                peerConnectionViewModel.changeViewerLayerVisibility(participant.userId, true)
            }
        }
    }

    /**
     * The reverse of onPageBind: only participants currently receiving video have their layer
     * switched off when the page leaves view.
     */
    protected val onPageUnbind: (participants: List<KmeParticipant>) -> Unit = { participants ->
        participants.forEach { participant ->
            if (participant.isReceivingVideo) {
                peerConnectionViewModel.changeViewerLayerVisibility(participant.userId, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e(TAG, "onViewCreated: $savedInstanceState")
        setupViewModel()
        // Runs after setupViewModel so the observers are attached before init starts publishing
        // pages.
        galleryViewModel.init(viewType)
    }

    private fun setupViewModel() {
        // A null value from either LiveData counts as disabled.
        selfViewModel.selfViewEnabledLiveData.observe(viewLifecycleOwner) { enabled ->
            galleryPageAdapter.updateSelfViewState(enabled ?: false)
        }
        galleryViewModel.selfViewButtonsEnabledLiveData.observe(viewLifecycleOwner) { enabled ->
            galleryPageAdapter.updateSelfButtonsState(enabled ?: false)
        }
        galleryViewModel.setPagesLiveData.observe(viewLifecycleOwner) {
            Log.e(TAG, "setPages, size = ${it.size}")
            galleryPageAdapter.setPages(it)
        }
        galleryViewModel.addPageLiveData.observe(viewLifecycleOwner) {
            Log.e(TAG, "onPageAdded, index = ${it.index}")
            galleryPageAdapter.addPage(it)
        }
        galleryViewModel.removePageLiveData.observe(viewLifecycleOwner) {
            Log.e(TAG, "onPageRemoved, index = ${it.index}")
            galleryPageAdapter.removePage(it)
        }
        galleryViewModel.addParticipantToPageLiveData.observe(viewLifecycleOwner) {
            // Each item is a pair of the page index and the participant to insert on that page.
            val (pageIndex, participant) = it
            Log.e(TAG, "onParticipantAdded, pageIndex = $pageIndex, participant -> ${participant.fullName}")
            galleryPageAdapter.addParticipant(pageIndex, participant)
        }
        galleryViewModel.removeParticipantFromPageLiveData.observe(viewLifecycleOwner) {
            val (pageIndex, participant) = it
            Log.e(TAG, "onParticipantRemoved, pageIndex = $pageIndex, participant -> ${participant.fullName}")
            galleryPageAdapter.removeParticipant(pageIndex, participant)
        }
        galleryViewModel.participantChangedLiveData.observe(viewLifecycleOwner) { changes ->
            Log.e(TAG, "pageIndex = ${changes.pageIndex} participant = ${changes.participant.fullName}: changed = $changes")
            val pageIndex = changes.pageIndex
            val participant = changes.participant
            // Each change type maps to one adapter update for that participant on that page; only
            // these four types are handled here.
            when (changes) {
                is IGalleryPagesMediator.IsSpeakingChanged -> galleryPageAdapter.updateSpeakingState(pageIndex, participant)
                is IGalleryPagesMediator.HandRaisedChanged -> galleryPageAdapter.updateHandState(pageIndex, participant)
                is IGalleryPagesMediator.MicStateChanged -> galleryPageAdapter.updateAudioState(pageIndex, participant)
                is IGalleryPagesMediator.WebcamChanged -> galleryPageAdapter.updateVideoState(pageIndex, participant)
            }
        }
        // These relays let GalleryViewModel decide which page and tile a participant event affects
        // before it comes back through participantChangedLiveData.
        participantsViewModel.participantHandRaisedLiveData.observe(viewLifecycleOwner) {
            galleryViewModel.notifyHandRaised(it)
        }
        participantsViewModel.allHandsDownByAdminLiveData.observe(viewLifecycleOwner) {
            galleryViewModel.notifyAllHandsDown()
        }
        participantsViewModel.participantSpeakingStateChangedLiveData.observe(viewLifecycleOwner) {
            galleryViewModel.notifyUserSpeaking(it.first)
        }
        participantsViewModel.participantMediaStateChangedLiveData.observe(viewLifecycleOwner) {
            galleryViewModel.notifyMediaStateChanged(it)
        }
        peerConnectionViewModel.addToGalleryLiveData.observe(viewLifecycleOwner) {
            galleryViewModel.notifyAddToGallery(it)
        }
        peerConnectionViewModel.removeFromGalleryLiveData.observe(viewLifecycleOwner) {
            galleryViewModel.notifyRemoveFromGallery(it)
        }
        peerConnectionViewModel.micStateLiveData.observe(viewLifecycleOwner) {
            // Applies the local mic state to the participant entry whose id matches the publisher;
            // if no such entry exists, nothing changes.
            participantsViewModel.getParticipant(peerConnectionViewModel.getPublisherId())?.setMicState(it)
        }
        peerConnectionViewModel.camStateLiveData.observe(viewLifecycleOwner) {
            participantsViewModel.getParticipant(peerConnectionViewModel.getPublisherId())?.setWebcamState(it)
        }
        roomSettingsViewModel.youModeratorLiveData.observe(viewLifecycleOwner) {
            galleryPageAdapter.updateModeratorState(it)
        }
    }

    /**
     * Public so a host can ask the adapter to re-measure its pages when the available area
     * changes.
     */
    fun updateRecyclerSize() {
        galleryPageAdapter.notifySizeChanged()
    }

    private fun stopSelfButtonsJob() {
        // Acts only while the job is still active; a finished job stays referenced but does
        // nothing further, and a later call finds it inactive.
        selfButtonsJob?.apply {
            if (isActive) {
                galleryViewModel.enableSelfViewButtons(false)
                selfButtonsJob?.cancel()
                selfButtonsJob = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Checks every known participant, not just those on visible pages, and switches off each
        // layer still receiving video so no stream keeps flowing once the gallery view is gone.
        participantsViewModel.getParticipants().forEach { participant ->
            if (participant.isReceivingVideo) {
                peerConnectionViewModel.changeViewerLayerVisibility(participant.userId, false)
            }
        }
        // Cancels any pending toggle so the IO coroutine does not change the button state after
        // the view is destroyed.
        stopSelfButtonsJob()
    }

}
