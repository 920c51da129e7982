package com.zenmezo.kaltura.stubs.server

import android.content.Intent
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.BeaconParams
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import org.koin.dsl.module
import org.webrtc.AudioTrack
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.VideoTrack
import java.util.Collections
import kotlin.random.Random

/**
 * Stands in for the device's camera and microphone and WebRTC's native engine, which cannot load
 * on the JVM: a connection that negotiates with the stand-in media server as the real one does
 * (its offer or answer names the audio and video sections, with a random session id) and counts
 * as connected once the remote description is set, but carries no frames. Like the real engine it
 * refuses a remote description it cannot use (here, one without media sections), and a test can
 * make an open connection fail its ICE as a lost network would ([failIce]). Closing it closes its
 * session's handle on the media server, which notices ([mediaServer]).
 */
class KmeStandInPeerConnection : IKmePeerConnection {

    override var peerConnectionId: String = ""
        private set
    override var userID: Long? = null
        private set
    override var mediaServerId: String? = null
        private set
    override var mediaServerIP: String? = null
        private set
    override var mediaServerSessionID: Long? = null
        private set
    override var mediaServerHandleID: Long? = null
        private set
    override var connectionState: PeerConnection.PeerConnectionState? = null
        private set
    override var iceConnectionState: PeerConnection.IceConnectionState? = null
        private set
    override val localAudioTrack: AudioTrack? = null
    override val localVideoTrack: VideoTrack? = null
    override val disconnectionsCounter: Int? = 0
    override val beaconParams = BeaconParams()
    override var previousStatsInfo: IKmeUserStatsModule.StreamInfo? = null
    override var canSendMetrics: Boolean = true

    private val sessionId = Random.nextLong(1, Long.MAX_VALUE)
    private var isPublisher = false
    private var isScreenShare = false
    private var events: IKmePeerConnection.IKmePeerConnectionEvents? = null
    private var remoteSdp: String? = null
    private val renderers = mutableListOf<KmeRendererView>()
    private var audioEnabled = true
    private var videoEnabled = true
    private var isFrontCamera = false

    override fun getIsScreenShare(): Boolean = isScreenShare

    /**
     * Candidates are not gathered, so there are no gathering times.
     */
    override fun getICEGatheringTime(): Long? = null

    override fun getICEGatheringTimeToFirstCandidate(): Long? = null

    override fun getRTCStats(callback: (RTCStatsReport) -> Unit) {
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
        isScreenShare = requestedUserIdStream.endsWith("_desk")
        userID = requestedUserIdStream.removeSuffix("_desk").toLongOrNull()
        this.isPublisher = isPublisher
        this.events = events
        isFrontCamera = useFrontCamera
        open.add(this)
        beaconParams.startTime = System.currentTimeMillis()
        connectionState = PeerConnection.PeerConnectionState.NEW
        iceConnectionState = PeerConnection.IceConnectionState.NEW
        // A viewer waits for the media server's offer in setRemoteSdp.
        if (!isPublisher) return
        val kinds = if (screenCaptureIntent == null) listOf("audio", "video") else listOf("video")
        beaconParams.sdpStartTime = System.currentTimeMillis()
        events.onLocalDescription(standInSdp(sessionId, kinds, "sendonly"))
        events.onIceGatheringDone()
    }

    override fun startPreview(useFrontCamera: Boolean, renderer: KmeRendererView) {
        isFrontCamera = useFrontCamera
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
     * A viewer answers the offer with the sections it names, received only.
     */
    override fun setRemoteSdp(sdp: String) {
        val events = events ?: return
        if (sdpMediaKinds(sdp).isEmpty()) return events.onError("Could not set the session description: no media sections")
        remoteSdp = sdp
        beaconParams.sdpAcceptTime = System.currentTimeMillis()
        if (!isPublisher) {
            events.onLocalDescription(standInSdp(sessionId, sdpMediaKinds(sdp), "recvonly"))
            events.onIceGatheringDone()
        }
        iceConnectionState = PeerConnection.IceConnectionState.CONNECTED
        connectionState = PeerConnection.PeerConnectionState.CONNECTED
        events.onIceConnected()
    }

    override fun addRenderer(renderer: KmeRendererView) {
        if (renderer !in renderers) renderers.add(renderer)
    }

    override fun removeRenderer(renderer: KmeRendererView) {
        renderers.remove(renderer)
    }

    override fun setAudioEnabled(enable: Boolean) {
        audioEnabled = enable
    }

    override fun setVideoEnabled(enable: Boolean) {
        videoEnabled = enable
    }

    override fun switchCamera(onSwitched: (isFrontCamera: Boolean) -> Unit) {
        isFrontCamera = !isFrontCamera
        onSwitched(isFrontCamera)
    }

    /**
     * No video is captured, so there is no format to adapt.
     */
    override fun adaptOutputFormat(width: Int, height: Int, frameRate: Int) = Unit

    /**
     * The connection's network path is lost, as when the device's ICE checks fail.
     */
    fun failIce() {
        iceConnectionState = PeerConnection.IceConnectionState.FAILED
        connectionState = PeerConnection.PeerConnectionState.FAILED
        events?.onIceFailed()
    }

    override fun disconnect() {
        mediaServerHandleID?.let { handle -> mediaServerSessionID?.let { mediaServer?.invoke(it, handle) } }
        open.remove(this)
        events = null
        renderers.clear()
        iceConnectionState = PeerConnection.IceConnectionState.CLOSED
        connectionState = PeerConnection.PeerConnectionState.CLOSED
    }

    companion object {
        /** The connections created and not yet disconnected, oldest first. */
        val open: MutableList<KmeStandInPeerConnection> = Collections.synchronizedList(mutableListOf())

        /** The stand-in media server, told each media session and handle that a connection closes. */
        @Volatile
        var mediaServer: ((sessionId: Long, handleId: Long) -> Unit)? = null
    }
}

/**
 * Puts the stand-in connection in place of the native one in the SDK's Koin, which KME.init
 * started.
 */
fun useStandInPeerConnections() {
    KmeKoinContext.getKoin().loadModules(listOf(module(override = true) {
        factory<IKmePeerConnection> { KmeStandInPeerConnection() }
    }))
}

/**
 * A session description with one section per media kind ("audio", "video"), each sent, received
 * or both as [direction] says.
 */
internal fun standInSdp(sessionId: Long, kinds: List<String>, direction: String) = buildString {
    append("v=0\r\no=- $sessionId 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
    append("a=group:BUNDLE ${kinds.indices.joinToString(" ")}\r\n")
    kinds.forEachIndexed { mid, kind ->
        val format = if (kind == "audio") "111 opus/48000/2" else "96 VP8/90000"
        append("m=$kind 9 UDP/TLS/RTP/SAVPF ${format.substringBefore(' ')}\r\nc=IN IP4 0.0.0.0\r\n")
        append("a=mid:$mid\r\na=$direction\r\na=rtpmap:$format\r\n")
    }
}

/**
 * The media kinds of the sections of [sdp], in order.
 */
internal fun sdpMediaKinds(sdp: String) =
    sdp.lines().filter { it.startsWith("m=") }.map { it.removePrefix("m=").substringBefore(' ') }
