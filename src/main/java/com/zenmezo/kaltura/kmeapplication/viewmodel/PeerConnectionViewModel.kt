package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.RoomCoverCamOff
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.RoomCoverCamOn
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.RoomCoverMicOff
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.RoomCoverMicOn
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.kmesdk.util.extensions.softDisabled
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import org.webrtc.RTCStatsReport

/**
 * The room's media for the room screen and its gallery: which videos enter or leave the gallery,
 * which renderer draws whose video, and the current user's own microphone, camera and stage
 * state. The peer connection module delivers its events on the main thread.
 */
class PeerConnectionViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel(), IKmePeerConnectionModule.KmePeerConnectionEvents {

    companion object {
        private const val TAG = "PeerConnectionViewModel"
    }

    private val peerConnectionModule: IKmePeerConnectionModule
        get() = kmeSdk.roomController.peerConnectionModule

    private val addToGallery = LiveEvent<Long>()
    /**
     * User id whose video is ready and should get a gallery tile
     */
    val addToGalleryLiveData: LiveData<Long>
        get() = addToGallery

    private val removeFromGallery = LiveEvent<Long>()
    /**
     * User id whose video connection closed, so its gallery tile goes
     */
    val removeFromGalleryLiveData: LiveData<Long>
        get() = removeFromGallery

    private val micState = MutableLiveData<KmeMediaDeviceState>()
    val micStateLiveData: LiveData<KmeMediaDeviceState>
        get() = micState

    private val camState = MutableLiveData<KmeMediaDeviceState>()
    val camStateLiveData: LiveData<KmeMediaDeviceState>
        get() = camState

    private val liveEnabled = MutableLiveData<Boolean>()
    /**
     * True while the current user is live on stage
     */
    val liveEnabledLiveData: LiveData<Boolean>
        get() = liveEnabled

    private val frontCameraActive = MutableLiveData<Boolean>()
    val frontCameraActiveLiveData: LiveData<Boolean>
        get() = frontCameraActive

    private val webinarMessage = MutableLiveData(false)
    /**
     * True from joining a webinar's stage until the message about it is cleared
     */
    val webinarMessageLiveData: LiveData<Boolean>
        get() = webinarMessage

    /**
     * The user id each renderer draws, so a recycled renderer leaves its former stream first. A
     * null id keeps a renderer that draws nobody.
     */
    private val rendererOwners = mutableMapOf<KmeRendererView, Long?>()

    /**
     * True while the microphone is off because a phone call turned it off
     */
    private var micForcedOff = false

    /**
     * True while the camera is off because another app took it
     */
    private var camForcedOff = false

    init {
        peerConnectionModule.subscribe(this)
    }

    fun getPublisherId(): Long? = kmeSdk.userController.currentUserInfo?.userId

    fun switchCamera() {
        logger.logEvent(TAG, "switchCamera")
        // The camera in use flips; with no camera open there is nothing to switch.
        peerConnectionModule.isFrontCamera()?.let { frontCameraActive.value = !it }
        peerConnectionModule.switchCamera()
    }

    /**
     * Draws the video of [userId] on [renderer]: the own camera for the current user, the viewed
     * camera stream for anyone else.
     */
    fun addRendererFor(userId: Long?, renderer: KmeRendererView) {
        if (rendererOwners.containsKey(renderer)) {
            val formerId = rendererOwners[renderer]
            if (formerId == userId) return
            detachRenderer(formerId, renderer)
        }
        rendererOwners[renderer] = userId
        when (userId) {
            null -> Unit
            getPublisherId() -> peerConnectionModule.addPublisherRenderer(renderer)
            else -> peerConnectionModule.addViewerRenderer(userId.toString(), renderer)
        }
    }

    /**
     * Starts or stops receiving the camera video of [userId]; the own camera is not viewed.
     */
    fun changeViewerLayerVisibility(userId: Long?, isVisible: Boolean) {
        if (userId == null || userId == getPublisherId()) return
        peerConnectionModule.changeViewerLayerVisibility(userId.toString(), isVisible)
    }

    /**
     * The room screen's microphone button: an enabled microphone goes off, one the user turned off
     * comes back on. One the moderator turned off hard (UNLIVE), one without permission and one
     * off the stage stay as they are.
     */
    fun toggleMic() {
        val state = micState.value ?: return
        if (!state.enabled() && !state.softDisabled()) return
        logger.logEvent(TAG, "toggleMic ${!state.enabled()}")
        kmeSdk.tracker.trackEvent(if (state.enabled()) RoomCoverMicOff else RoomCoverMicOn)
        micForcedOff = false
        peerConnectionModule.enableAudio(!state.enabled())
    }

    /**
     * The room screen's camera button, as [toggleMic] for the camera.
     */
    fun toggleCamera() {
        val state = camState.value ?: return
        if (!state.enabled() && !state.softDisabled()) return
        logger.logEvent(TAG, "toggleCamera ${!state.enabled()}")
        kmeSdk.tracker.trackEvent(if (state.enabled()) RoomCoverCamOff else RoomCoverCamOn)
        camForcedOff = false
        peerConnectionModule.enableCamera(!state.enabled())
    }

    /**
     * Another app took the camera: an enabled camera goes off until it is given back.
     */
    fun forceOffCameraIfNeed() {
        if (camState.value?.enabled() == true) {
            logger.logEvent(TAG, "forceOffCamera")
            camForcedOff = true
            peerConnectionModule.enableCamera(false)
        }
    }

    /**
     * The camera is available again: it comes back on only if [forceOffCameraIfNeed] turned it
     * off.
     */
    fun forceOnCameraIfNeed() {
        if (camForcedOff) {
            logger.logEvent(TAG, "forceOnCamera")
            camForcedOff = false
            peerConnectionModule.enableCamera(true)
        }
    }

    /**
     * The click-to-talk countdown ended: the microphone goes off.
     */
    fun cttMuteMic() {
        logger.logEvent(TAG, "cttMuteMic")
        peerConnectionModule.enableAudio(false)
    }

    /**
     * A phone call started: an enabled microphone goes off until the call ends.
     */
    fun forceOffMicIfNeed() {
        if (micState.value?.enabled() == true) {
            logger.logEvent(TAG, "forceOffMic")
            micForcedOff = true
            peerConnectionModule.enableAudio(false)
        }
    }

    /**
     * The phone call ended: the microphone comes back on only if the call turned it off.
     */
    fun forceOnMicIfNeed() {
        if (micForcedOff) {
            logger.logEvent(TAG, "forceOnMic")
            micForcedOff = false
            peerConnectionModule.enableAudio(true)
        }
    }

    fun clearWebinarMessage() {
        webinarMessage.value = false
    }

    private fun detachRenderer(userId: Long?, renderer: KmeRendererView) {
        when (userId) {
            null -> Unit
            getPublisherId() -> peerConnectionModule.removePublisherRenderer(renderer)
            else -> peerConnectionModule.removeViewerRenderer(userId.toString(), renderer)
        }
    }

    override fun onWebinarJoined() {
        webinarMessage.value = true
    }

    override fun onPublisherReady(shouldAddToGallery: Boolean, frontCamEnabled: Boolean) {
        logger.logEvent(TAG, "onPublisherReady $shouldAddToGallery")
        frontCameraActive.value = frontCamEnabled
        val publisherId = getPublisherId() ?: return
        if (shouldAddToGallery) {
            addToGallery.value = publisherId
        }
    }

    override fun onAskAddViewerRenderer(viewerId: Long) {
        // Renderers are added when gallery tiles bind, through addRendererFor.
    }

    override fun onAskAddPublisherRenderer() {
        // Renderers are added when gallery tiles bind, through addRendererFor.
    }

    override fun onViewerReady(id: String, shouldAddToGallery: Boolean) {
        logger.logEvent(TAG, "onViewerReady $id $shouldAddToGallery")
        if (shouldAddToGallery) {
            // Only camera streams are named by a bare user id.
            id.toLongOrNull()?.let { addToGallery.value = it }
        }
    }

    override fun onPublisherMediaStateChanged(
        micState: KmeMediaDeviceState,
        camState: KmeMediaDeviceState,
        liveState: KmeMediaDeviceState
    ) {
        this.micState.value = micState
        this.camState.value = camState
        liveEnabled.value = liveState.enabled()
        // Leaving the stage ends what a phone call or another app turned off.
        if (!liveState.enabled()) {
            micForcedOff = false
            camForcedOff = false
        }
    }

    override fun onPeerConnectionStatsReady(requestedUserIdStream: String, statistics: RTCStatsReport) {
    }

    override fun onPeerConnectionError(id: String, description: String) {
        logger.logEvent(TAG, "onPeerConnectionError $id: $description")
    }

    override fun onPeerConnectionRemoved(id: String) {
        logger.logEvent(TAG, "onPeerConnectionRemoved $id")
        id.toLongOrNull()?.let { removeFromGallery.value = it }
    }

    override fun onRemoveRenderers(id: String) {
        val userId = id.toLongOrNull() ?: return
        val renderers = rendererOwners.filterValues { it == userId }.keys
        renderers.forEach {
            detachRenderer(userId, it)
            rendererOwners.remove(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        logger.logEvent(TAG, "onCleared")
        // The renderers belong to views already gone; the room may be gone too, so it is not
        // called again here.
        rendererOwners.clear()
    }
}
