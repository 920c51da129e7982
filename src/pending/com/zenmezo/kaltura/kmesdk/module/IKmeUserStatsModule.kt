package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion
import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {
    interface TimeStamped {
        var timeStamp: Double
    }

    /**
     * jitter, packetsLost and packetsReceived may be null, while both BigInteger counters are
     * always required.
     */
    class AudioRTPStats(
        val ssrc: Long,
        val kind: String,
        val transportId: String,
        val jitter: Double?,
        val packetsLost: Int?,
        val mid: String,
        val packetsReceived: Long?,
        val packetsDiscarded: BigInteger,
        val fecPacketsReceived: BigInteger
    ) : TimeStamped {
        /**
         * -1.0 marks an instance that has not been stamped yet; the var lets a time be set after
         * construction.
         */
        override var timeStamp: Double = -1.0
    }

    data class ActiveIcePairs(
        val activeCandidatePair: CandidatePair?,
        val localCandidate: IceCandidate?,
        val remoteCandidate: IceCandidate?
    )

    /**
     * Every field defaults to "na" or -1, so a default instance means "no data"; treat these
     * values as missing rather than as real zero or empty readings. Both candidate ids can also be
     * null, so null and "na" must both be read as absent.
     */
    data class ActiveCandidatesInfo(
        val localCandidateType: String = "na",
        val localRelayProtocol: String = "na",
        val localProtocol: String = "na",
        val localNetworkType: String = "na",
        val remoteNetworkPort: String = "na",
        val remoteCandidateType: String = "na",
        val remoteProtocol: String = "na",
        val rtt: Double = -1.0,
        val totalRTT: Double = -1.0,
        val responsesReceived: BigInteger = BigInteger("-1"),
        val availableBitrate: Double = -1.0,
        val bytesReceieved: BigInteger = BigInteger("-1"),
        val bytesSent: BigInteger = BigInteger("-1"),
        val avgRTT: Int = -1,
        val state: String = "na",
        val localCandidateId: String? = "na",
        val remoteCandidateId: String? = "na",
        val localCandidateIp: String = "na",
        val iceLocalPort: Int = -1,
        val remoteCandidateIp: String = "na",
        val iceRemotePort: Int = -1,
        val remoteNetworkType: String = "na",
        val remoteRelayProtocol: String = "na"
    )

    fun collectBeaconData(
        publisher: IKmePeerConnection?,
        viewers: Map<String, IKmePeerConnection>?,
        screenSharer: IKmePeerConnection?,
        isSimulcast: Boolean,
        rtcVersion: KmeRtcVersion,
        userAnalyticsID: Long,
        roomSessionID: Long,
        shouldSendBeacon: Boolean
    )
}
