package com.zenmezo.kaltura.kmesdk.webrtc.peerconnection

import android.content.Intent
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import org.webrtc.AudioTrack
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.VideoTrack

/**
 * One WebRTC connection of the room (publisher, viewer or screen share), as the stats modules
 * read it. Values the media server has not sent yet are null.
 */
interface IKmePeerConnection {
    val peerConnectionId: String
    val userID: Long?
    val mediaServerId: String?
    val mediaServerIP: String?
    val mediaServerSessionID: Long?
    val mediaServerHandleID: Long?
    val connectionState: PeerConnection.PeerConnectionState?
    val iceConnectionState: PeerConnection.IceConnectionState?
    val localAudioTrack: AudioTrack?
    val localVideoTrack: VideoTrack?
    val disconnectionsCounter: Int?
    val beaconParams: BeaconParams

    /**
     * The sample of the last user-stats round, the baseline for the next round's deltas; null
     * before the first round.
     */
    var previousStatsInfo: IKmeUserStatsModule.StreamInfo?

    /**
     * Cleared once this connection's beacon is sent, so it is sent at most once until set again.
     */
    var canSendMetrics: Boolean

    fun getIsScreenShare(): Boolean

    fun getICEGatheringTime(): Long?

    fun getICEGatheringTimeToFirstCandidate(): Long?

    /**
     * Asynchronous: the callback runs later, on a WebRTC thread, with the current report.
     */
    fun getRTCStats(callback: (RTCStatsReport) -> Unit)

    /**
     * Opens the connection for [requestedUserIdStream] (the user id, or "<userId>_desk" for a
     * screen share), which becomes [peerConnectionId]. A publisher starts the microphone and the
     * camera ([useFrontCamera]), or the screen when [screenCaptureIntent] is given, then creates
     * its offer; a viewer waits for the media server's offer in [setRemoteSdp]. [events] are
     * called on WebRTC threads.
     */
    fun createPeerConnection(
        requestedUserIdStream: String,
        isPublisher: Boolean,
        turnUrl: String?,
        useFrontCamera: Boolean,
        screenCaptureIntent: Intent?,
        events: IKmePeerConnectionEvents
    )

    /**
     * Shows the camera on [renderer] without opening a connection; [disconnect] closes it.
     */
    fun startPreview(useFrontCamera: Boolean, renderer: KmeRendererView)

    /**
     * Media server details from the publish or view answer, read back by the stats beacons.
     */
    fun setMediaServerInfo(
        mediaServerId: String,
        mediaServerIP: String?,
        mediaServerSessionID: Long?,
        mediaServerHandleID: Long?
    )

    /**
     * The media server's description: the answer to a publisher's offer, or the offer a viewer
     * answers through [IKmePeerConnectionEvents.onLocalDescription].
     */
    fun setRemoteSdp(sdp: String)

    /**
     * Draws this connection's video on [renderer] (the local camera for a publisher or preview),
     * initialising the renderer with the connection's EGL context when needed.
     */
    fun addRenderer(renderer: KmeRendererView)

    fun removeRenderer(renderer: KmeRendererView)

    /**
     * Publisher: sends the microphone or not. Viewer: plays the received audio or not. May be
     * called before the tracks exist; the last value applies.
     */
    fun setAudioEnabled(enable: Boolean)

    /**
     * Publisher or preview: sends or shows the camera or not. The last value applies.
     */
    fun setVideoEnabled(enable: Boolean)

    /**
     * [onSwitched] runs on a camera thread with true when the front camera is now used.
     */
    fun switchCamera(onSwitched: (isFrontCamera: Boolean) -> Unit)

    /**
     * Scales the sent camera video; 0 for all three goes back to the capture format.
     */
    fun adaptOutputFormat(width: Int, height: Int, frameRate: Int)

    /**
     * Closes the connection and releases its media; the object is not used again.
     */
    fun disconnect()

    interface IKmePeerConnectionEvents {
        /**
         * The local offer (publisher) or answer (viewer) is ready to be sent.
         */
        fun onLocalDescription(sdp: String)

        fun onIceGatheringDone()

        fun onIceConnected()

        fun onIceFailed()

        fun onError(description: String)
    }
}

/**
 * Built once, because values() returns a new array on every call.
 */
val pcCloseReasons = PCCloseReason.values()

/**
 * Exact, case-sensitive name match; unknown strings give null instead of throwing like valueOf.
 */
fun getPCCloseReasonfromStr(reasonStr: String): PCCloseReason? {
    return pcCloseReasons.find { it.name == reasonStr }
}
