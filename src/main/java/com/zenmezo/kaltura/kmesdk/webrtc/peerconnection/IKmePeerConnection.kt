package com.zenmezo.kaltura.kmesdk.webrtc.peerconnection

import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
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
