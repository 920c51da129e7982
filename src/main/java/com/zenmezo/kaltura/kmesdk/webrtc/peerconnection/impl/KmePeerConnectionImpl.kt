/*
 * Drives one WebRTC connection from setup to teardown. createPeerConnection records the stream id
 * and role, builds the connection and, for a publisher, the local tracks and the offer.
 * setRemoteSdp completes the exchange, and for a viewer produces the answer. Local descriptions,
 * ICE progress and errors go to the events object until disconnect clears it. The
 * PeerConnection.Observer fills the beacon timings and states and hands received tracks to the
 * renderers, which can be attached at any time as sinks of whatever video track is current.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.impl

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.BeaconParams
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import java.util.UUID
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsReport
import org.webrtc.RtpTransceiver
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * One WebRTC connection over the process-wide [PeerConnectionFactory] and [EglBase], so every
 * renderer shares one EGL context whichever connection it shows. A publisher sends its
 * microphone and camera (or the screen) on send-only transceivers and offers first; a viewer
 * answers the media server's offer. Candidates are not trickled: the local description goes out
 * at once, and the end of gathering is reported separately.
 *
 * [gson] is not needed by anything this connection does.
 */
class KmePeerConnectionImpl(context: Context, gson: Gson) : IKmePeerConnection {

    /**
     * The camera enumerators, capturers and the shared factory receive the application context,
     * not the caller's.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Unsynchronized lazy is enough because sharedFactory is synchronized and returns one cached
     * factory, so a race at worst asks for the same instance twice.
     */
    private val factory: PeerConnectionFactory by lazy(LazyThreadSafetyMode.NONE) {
        sharedFactory(appContext)
    }

    /**
     * The stream id as given, such as 12345 or 12345_desk; empty until createPeerConnection.
     */
    override var peerConnectionId: String = ""
        private set
    /**
     * Example: 12345_desk gives 12345; an id that is not a number once the suffix is removed gives
     * null.
     */
    override var userID: Long? = null
        private set
    /**
     * The four media-server fields are only stored here, by setMediaServerInfo.
     */
    @Volatile
    override var mediaServerId: String? = null
        private set
    @Volatile
    override var mediaServerIP: String? = null
        private set
    @Volatile
    override var mediaServerSessionID: Long? = null
        private set
    @Volatile
    override var mediaServerHandleID: Long? = null
        private set
    /**
     * Null until the first state callback. disconnect sets both states to CLOSED itself, after
     * disposing the connection.
     */
    @Volatile
    override var connectionState: PeerConnection.PeerConnectionState? = null
        private set
    @Volatile
    override var iceConnectionState: PeerConnection.IceConnectionState? = null
        private set
    @Volatile
    override var localAudioTrack: AudioTrack? = null
        private set
    @Volatile
    override var localVideoTrack: VideoTrack? = null
        private set
    /**
     * Counts every ICE drop to DISCONNECTED and is never reset. beaconParams.disconnectionsCount,
     * by contrast, counts only drops followed by a reconnect.
     */
    @Volatile
    override var disconnectionsCounter: Int? = 0
        private set
    override val beaconParams = BeaconParams()

    @Volatile
    override var previousStatsInfo: IKmeUserStatsModule.StreamInfo? = null

    /**
     * Reset to true by each createPeerConnection and not changed elsewhere in this class.
     */
    @Volatile
    override var canSendMetrics: Boolean = true

    /**
     * Decides whether setRemoteSdp treats the received SDP as an answer or as an offer.
     */
    private var isPublisher = false
    private var isScreenShare = false
    /**
     * Set to null by disconnect, so callbacks that arrive later report nothing.
     */
    private var events: IKmePeerConnection.IKmePeerConnectionEvents? = null

    /**
     * Guards [peerConnection] against use after [disconnect] disposed it, as stats are read from
     * other threads.
     */
    private val pcLock = Any()
    private var peerConnection: PeerConnection? = null

    /**
     * Filled by startVideo (and the audio source by createPeerConnection), and kept to be disposed
     * in disconnect.
     */
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var videoCapturer: VideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    /**
     * Set when a camera starts and after each switch; passed back unchanged when a switch fails.
     */
    @Volatile
    private var isFrontCamera = false
    /**
     * Lets the projection callback tell a capture stopped by disconnect from one stopped by the
     * system or the user.
     */
    @Volatile
    private var isDisconnected = false

    /**
     * The video the renderers show: the local camera or screen, or the received video. Guarded,
     * with [renderers], by the renderers' lock, as the received track arrives on a WebRTC thread.
     */
    private var videoTrack: VideoTrack? = null
    /**
     * A set, so a renderer added twice gets one sink; linked, so renderers are visited in the
     * order they were added.
     */
    private val renderers = linkedSetOf<KmeRendererView>()
    @Volatile
    private var remoteAudioTrack: AudioTrack? = null

    @Volatile
    private var audioEnabled = true
    @Volatile
    private var videoEnabled = true

    /**
     * Gathering timestamps in milliseconds. Zero means not yet seen, and each new GATHERING state
     * resets all three.
     */
    @Volatile
    private var gatheringStartTime = 0L
    @Volatile
    private var firstCandidateTime = 0L
    @Volatile
    private var gatheringEndTime = 0L
    @Volatile
    private var disconnectedAt = 0L

    override fun getIsScreenShare(): Boolean = isScreenShare

    /**
     * Example: gathering starts at 1 000 and completes at 1 450, giving 450; null until both are
     * known.
     */
    override fun getICEGatheringTime(): Long? =
        if (gatheringStartTime > 0 && gatheringEndTime > 0) gatheringEndTime - gatheringStartTime else null

    override fun getICEGatheringTimeToFirstCandidate(): Long? =
        if (gatheringStartTime > 0 && firstCandidateTime > 0) firstCandidateTime - gatheringStartTime else null

    /**
     * getStats is called under the lock so disconnect cannot dispose the connection between the
     * null check and the call; the report itself arrives later on a WebRTC thread.
     */
    override fun getRTCStats(callback: (RTCStatsReport) -> Unit) {
        synchronized(pcLock) {
            val pc = peerConnection
            if (pc != null) {
                pc.getStats { report -> callback(report) }
                // Returning inside the lock skips the empty report. The fallback runs outside the
                // lock, on the caller's thread, with a timestamp in microseconds.
                return
            }
        }
        // Without an open connection there is nothing to measure.
        callback(RTCStatsReport(System.currentTimeMillis() * 1000, emptyMap()))
    }

    override fun createPeerConnection(
        requestedUserIdStream: String,
        isPublisher: Boolean,
        turnUrl: String?,
        useFrontCamera: Boolean,
        screenCaptureIntent: Intent?,
        events: IKmePeerConnection.IKmePeerConnectionEvents
    ) {
        peerConnectionId = requestedUserIdStream
        // The _desk suffix marks a screen-share stream.
        isScreenShare = requestedUserIdStream.endsWith(DESK_SUFFIX)
        userID = requestedUserIdStream.removeSuffix(DESK_SUFFIX).toLongOrNull()
        this.isPublisher = isPublisher
        this.events = events
        // Metrics and the beacon start time restart with each new connection; the other beacon
        // fields are not reset here.
        canSendMetrics = true
        beaconParams.startTime = System.currentTimeMillis()

        // Zero or one ICE server: a null or blank TURN URL gives an empty list.
        val iceServers = listOfNotNull(turnUrl?.takeIf { it.isNotBlank() }?.let {
            PeerConnection.IceServer.builder(it).createIceServer()
        })
        // addTransceiver needs Unified Plan. Gathering once lets the gathering state reach
        // COMPLETE, which triggers onIceGatheringDone.
        val config = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE
        }
        val pc = factory.createPeerConnection(config, observer)
        // On failure peerConnection stays null, so setRemoteSdp and getRTCStats treat the
        // connection as absent.
        if (pc == null) {
            events.onError("Could not create the peer connection")
            return
        }
        synchronized(pcLock) { peerConnection = pc }

        // A viewer adds no tracks; its receivers come from the offer it gets.
        if (!isPublisher) {
            // The viewer waits for the media server's offer in setRemoteSdp.
            beaconParams.sdpStartTime = System.currentTimeMillis()
            return
        }

        // Every transceiver is tagged with the same stream id.
        val streamIds = listOf(requestedUserIdStream)
        val sendOnly = RtpTransceiver.RtpTransceiverDirection.SEND_ONLY
        // A screen share sends video only: no audio source or track is made and the camera is not
        // started.
        if (screenCaptureIntent == null) {
            val source = factory.createAudioSource(MediaConstraints())
            audioSource = source
            val audioTrack = factory.createAudioTrack(UUID.randomUUID().toString(), source)
            // A mute set before the connection was created is applied to the new track.
            audioTrack.setEnabled(audioEnabled)
            localAudioTrack = audioTrack
            pc.addTransceiver(audioTrack, RtpTransceiver.RtpTransceiverInit(sendOnly, streamIds))
            // A camera already started for the preview is the one published.
            if (localVideoTrack == null) startCamera(useFrontCamera)
        } else {
            startScreenCapture(screenCaptureIntent)
        }
        // Null when no camera was found or its capturer could not be made; the offer then carries
        // audio only.
        localVideoTrack?.let {
            pc.addTransceiver(it, RtpTransceiver.RtpTransceiverInit(sendOnly, streamIds))
        }

        // The offer is created, set as the local description, and only then passed on, read from
        // the connection with the created offer as fallback. this.events is read at that moment,
        // so a disconnect in between stops it.
        pc.createOffer(sdpObserver(onCreated = { offer ->
            pc.setLocalDescription(sdpObserver(onSet = {
                beaconParams.sdpStartTime = System.currentTimeMillis()
                this.events?.onLocalDescription(pc.localDescription?.description ?: offer.description)
            }), offer)
        }), MediaConstraints())
    }

    /**
     * Starts the camera before any connection exists; a later publishing createPeerConnection
     * reuses its track instead of opening the camera again.
     */
    override fun startPreview(useFrontCamera: Boolean, renderer: KmeRendererView) {
        if (localVideoTrack == null) startCamera(useFrontCamera)
        addRenderer(renderer)
    }

    override fun setMediaServerInfo(
        mediaServerId: String,
        mediaServerIP: String?,
        mediaServerSessionID: Long?,
        mediaServerHandleID: Long?
    ) {
        this.mediaServerId = mediaServerId
        this.mediaServerIP = mediaServerIP
        this.mediaServerSessionID = mediaServerSessionID
        this.mediaServerHandleID = mediaServerHandleID
    }

    /**
     * Ignored when there is no connection. A publisher receives the answer to its offer; a viewer
     * receives an offer and sends back an answer from the set callback.
     */
    override fun setRemoteSdp(sdp: String) {
        val pc = synchronized(pcLock) { peerConnection } ?: return
        val type = if (isPublisher) SessionDescription.Type.ANSWER else SessionDescription.Type.OFFER
        pc.setRemoteDescription(sdpObserver(onSet = {
            beaconParams.sdpAcceptTime = System.currentTimeMillis()
            if (!isPublisher) {
                // The viewer's answer is created only after the remote offer is set, then set
                // locally before it is passed on.
                pc.createAnswer(sdpObserver(onCreated = { answer ->
                    pc.setLocalDescription(sdpObserver(onSet = {
                        events?.onLocalDescription(pc.localDescription?.description ?: answer.description)
                    }), answer)
                }), MediaConstraints())
            }
        }), SessionDescription(type, sdp))
    }

    /**
     * The renderer is first initialised with the shared EGL context, then attached to the current
     * track if there is one. A track set later attaches every registered renderer.
     */
    override fun addRenderer(renderer: KmeRendererView) {
        // KmeRendererView ignores the call when it is already initialised.
        renderer.init(sharedEglBase.eglBaseContext, null)
        synchronized(renderers) {
            if (renderers.add(renderer)) videoTrack?.addSink(renderer)
        }
    }

    override fun removeRenderer(renderer: KmeRendererView) {
        synchronized(renderers) {
            // Unknown renderers are left alone; known ones are detached and their last frame
            // cleared.
            if (renderers.remove(renderer)) {
                videoTrack?.removeSink(renderer)
                renderer.clearImage()
            }
        }
    }

    /**
     * Mute time is counted only on an actual change. Example: muted at 10 000 ms and unmuted at 13
     * 500 ms adds 3 500 to totalAudioMuteTime.
     */
    override fun setAudioEnabled(enable: Boolean) {
        if (audioEnabled != enable) {
            val now = System.currentTimeMillis()
            if (enable) {
                if (beaconParams.lastAudioMuteTime > 0) {
                    beaconParams.totalAudioMuteTime += now - beaconParams.lastAudioMuteTime
                }
            } else {
                beaconParams.lastAudioMuteTime = now
            }
        }
        audioEnabled = enable
        localAudioTrack?.setEnabled(enable)
        // Muting also silences the received audio, since the same flag enables the remote track.
        remoteAudioTrack?.setEnabled(enable)
    }

    override fun setVideoEnabled(enable: Boolean) {
        if (videoEnabled != enable) {
            val now = System.currentTimeMillis()
            if (enable) {
                if (beaconParams.lastVideoMuteTime > 0) {
                    beaconParams.totalVideoMuteTime += now - beaconParams.lastVideoMuteTime
                }
            } else {
                beaconParams.lastVideoMuteTime = now
            }
        }
        videoEnabled = enable
        // Only the local video is affected; received video keeps playing.
        localVideoTrack?.setEnabled(enable)
    }

    override fun switchCamera(onSwitched: (isFrontCamera: Boolean) -> Unit) {
        // Returns without calling onSwitched for a screen share or when no camera was started.
        val capturer = videoCapturer as? CameraVideoCapturer ?: return
        capturer.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                this@KmePeerConnectionImpl.isFrontCamera = isFrontCamera
                onSwitched(isFrontCamera)
            }

            override fun onCameraSwitchError(errorDescription: String?) {
                // The camera in use did not change.
                onSwitched(isFrontCamera)
            }
        })
    }

    override fun adaptOutputFormat(width: Int, height: Int, frameRate: Int) {
        val source = videoSource ?: return
        if (width == 0 && height == 0 && frameRate == 0) {
            // Undefined ratios and null limits let the capture format through unchanged.
            source.adaptOutputFormat(VideoSource.AspectRatio.UNDEFINED, null, VideoSource.AspectRatio.UNDEFINED, null, null)
        } else {
            // Example: 640, 360, 15 asks the source for frames of at most 640 by 360 at up to 15
            // per second.
            source.adaptOutputFormat(width, height, frameRate)
        }
    }

    /**
     * Order matters. Events are cleared first so teardown callbacks reach no one, and renderers
     * are detached before tracks go. The connection is disposed before the local tracks it sends,
     * and the capturer stops before its source and the helper it was initialised with. A second
     * call finds everything null and only sets the states again.
     */
    override fun disconnect() {
        // Set before capture stops, so the projection's onStop sees it.
        isDisconnected = true
        events = null
        synchronized(renderers) {
            renderers.forEach {
                videoTrack?.removeSink(it)
                it.clearImage()
            }
            renderers.clear()
            videoTrack = null
        }
        synchronized(pcLock) {
            // Disposing also releases the received tracks.
            peerConnection?.dispose()
            peerConnection = null
        }
        remoteAudioTrack = null
        videoCapturer?.let {
            it.stopCapture()
            it.dispose()
        }
        videoCapturer = null
        localVideoTrack?.dispose()
        localVideoTrack = null
        localAudioTrack?.dispose()
        localAudioTrack = null
        videoSource?.dispose()
        videoSource = null
        audioSource?.dispose()
        audioSource = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
        connectionState = PeerConnection.PeerConnectionState.CLOSED
        iceConnectionState = PeerConnection.IceConnectionState.CLOSED
    }

    /**
     * Camera2 when the device supports it; otherwise Camera1, capturing to textures.
     */
    private fun startCamera(useFrontCamera: Boolean) {
        val enumerator = if (Camera2Enumerator.isSupported(appContext)) {
            Camera2Enumerator(appContext)
        } else {
            Camera1Enumerator(true)
        }
        val names = enumerator.deviceNames
        // Example: asking for the front camera on a device with only a back camera uses the back
        // one. With no camera at all, nothing starts and localVideoTrack stays null.
        val name = names.firstOrNull { enumerator.isFrontFacing(it) == useFrontCamera }
            ?: names.firstOrNull()
            ?: return
        val capturer = enumerator.createCapturer(name, null) ?: return
        // Taken from the chosen camera, which can differ from the one asked for.
        isFrontCamera = enumerator.isFrontFacing(name)
        startVideo(capturer, CAMERA_WIDTH, CAMERA_HEIGHT, CAMERA_FPS)
    }

    private fun startScreenCapture(screenCaptureIntent: Intent) {
        val capturer = ScreenCapturerAndroid(screenCaptureIntent, object : MediaProjection.Callback() {
            override fun onStop() {
                // Stopping the capture in disconnect ends the projection too.
                if (!isDisconnected) events?.onError("Screen capture stopped")
            }
        })
        // Screen capture runs at the full display size in pixels.
        val metrics = appContext.resources.displayMetrics
        startVideo(capturer, metrics.widthPixels, metrics.heightPixels, SCREEN_FPS)
    }

    /**
     * The helper and source are made before initialize, and capture starts before the track is
     * made. The fields are set last, and then the track is attached to all renderers.
     */
    private fun startVideo(capturer: VideoCapturer, width: Int, height: Int, fps: Int) {
        val helper = SurfaceTextureHelper.create("CaptureThread", sharedEglBase.eglBaseContext)
        val source = factory.createVideoSource(capturer.isScreencast)
        capturer.initialize(helper, appContext, source.capturerObserver)
        capturer.startCapture(width, height, fps)
        val track = factory.createVideoTrack(UUID.randomUUID().toString(), source)
        track.setEnabled(videoEnabled)
        videoCapturer = capturer
        surfaceTextureHelper = helper
        videoSource = source
        localVideoTrack = track
        setVideoTrack(track)
    }

    /**
     * Replaces the shown track and attaches every registered renderer. It is called on capture
     * start and from onTrack on a WebRTC thread, hence the lock.
     */
    private fun setVideoTrack(track: VideoTrack) {
        synchronized(renderers) {
            videoTrack = track
            renderers.forEach { track.addSink(it) }
        }
    }

    /**
     * Each step of an SDP exchange gets its own observer; a failure in any step goes to
     * events.onError and the chain stops there.
     */
    private fun sdpObserver(
        onCreated: (SessionDescription) -> Unit = {},
        onSet: () -> Unit = {}
    ) = object : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription) = onCreated(sdp)

        override fun onSetSuccess() = onSet()

        override fun onCreateFailure(error: String?) {
            events?.onError("Could not create the session description: $error")
        }

        override fun onSetFailure(error: String?) {
            events?.onError("Could not set the session description: $error")
        }
    }

    private val observer = object : PeerConnection.Observer {
        override fun onSignalingChange(state: PeerConnection.SignalingState?) {}

        // Example: startTime 5 000 and first CONNECTED at 7 300 give setupTime 2 300. A drop at 20
        // 000 and a reconnect at 23 000 add one to disconnectionsCount and raise
        // longestReconnection to at least 3 000.
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
            val previous = iceConnectionState
            iceConnectionState = state
            val now = System.currentTimeMillis()
            when (state) {
                PeerConnection.IceConnectionState.CONNECTED,
                PeerConnection.IceConnectionState.COMPLETED -> {
                    // CONNECTED to COMPLETED, or back, is the same connection, so neither the
                    // beacon nor onIceConnected repeats.
                    if (previous == PeerConnection.IceConnectionState.CONNECTED ||
                        previous == PeerConnection.IceConnectionState.COMPLETED
                    ) return
                    // successful stays 1 after the first connection, so setup time and media play
                    // time are set once per beaconParams.
                    if (beaconParams.successful == 0) {
                        beaconParams.successful = 1
                        beaconParams.mediaPlayTime = now
                        beaconParams.setupTime = now - beaconParams.startTime
                    }
                    if (disconnectedAt > 0) {
                        beaconParams.disconnectionsCount++
                        beaconParams.longestReconnection =
                            maxOf(beaconParams.longestReconnection, now - disconnectedAt)
                        disconnectedAt = 0
                    }
                    events?.onIceConnected()
                }
                PeerConnection.IceConnectionState.DISCONNECTED -> {
                    disconnectionsCounter = (disconnectionsCounter ?: 0) + 1
                    // Kept until the next CONNECTED or COMPLETED; a second DISCONNECTED before
                    // that moves it later.
                    disconnectedAt = now
                }
                // Only reported; no ICE restart is attempted here.
                PeerConnection.IceConnectionState.FAILED -> events?.onIceFailed()
                else -> {}
            }
        }

        override fun onConnectionChange(state: PeerConnection.PeerConnectionState) {
            connectionState = state
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {}

        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {
            when (state) {
                PeerConnection.IceGatheringState.GATHERING -> {
                    gatheringStartTime = System.currentTimeMillis()
                    firstCandidateTime = 0
                    gatheringEndTime = 0
                }
                PeerConnection.IceGatheringState.COMPLETE -> {
                    gatheringEndTime = System.currentTimeMillis()
                    events?.onIceGatheringDone()
                }
                else -> {}
            }
        }

        override fun onIceCandidate(candidate: IceCandidate?) {
            // Only the time of the first candidate is used; candidates themselves are not
            // forwarded.
            if (firstCandidateTime == 0L) firstCandidateTime = System.currentTimeMillis()
        }

        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}

        override fun onAddStream(stream: MediaStream?) {}

        override fun onRemoveStream(stream: MediaStream?) {}

        override fun onDataChannel(channel: DataChannel?) {}

        override fun onRenegotiationNeeded() {}

        // Received video replaces the shown track; received audio follows the current mute flag.
        override fun onTrack(transceiver: RtpTransceiver) {
            when (val track = transceiver.receiver.track()) {
                is VideoTrack -> setVideoTrack(track)
                is AudioTrack -> {
                    track.setEnabled(audioEnabled)
                    remoteAudioTrack = track
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Appended to a user id to name that user's screen-share stream.
         */
        private const val DESK_SUFFIX = "_desk"
        /**
         * Camera capture asks for 1280 by 720 at 30 frames per second; screen capture uses 15.
         */
        private const val CAMERA_WIDTH = 1280
        private const val CAMERA_HEIGHT = 720
        private const val CAMERA_FPS = 30
        private const val SCREEN_FPS = 15

        /**
         * One EGL context for the encoders, decoders, capturers and every renderer.
         */
        private val sharedEglBase: EglBase by lazy { EglBase.create() }

        /**
         * One factory per process, created on first use and never disposed here.
         */
        private var sharedFactoryInstance: PeerConnectionFactory? = null

        @Synchronized
        private fun sharedFactory(context: Context): PeerConnectionFactory {
            // initialize runs only before the first factory, as later calls return the cached one.
            sharedFactoryInstance?.let { return it }
            PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context)
                    .createInitializationOptions()
            )
            val eglContext = sharedEglBase.eglBaseContext
            // Encoders and decoders share the EGL context; the two true flags enable the Intel VP8
            // encoder and H.264 high profile.
            return PeerConnectionFactory.builder()
                .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglContext, true, true))
                .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglContext))
                .createPeerConnectionFactory()
                .also { sharedFactoryInstance = it }
        }
    }
}
