/*
 * Declares the contract for a user statistics module and the records it carries. It adds a
 * nullable adapter setter on top of IKmeModule. TransportStats describes one connection's
 * transport; VideoRTPStats describes one video RTP stream. Field names follow WebRTC statistics.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {

    /**
     * The parameter is nullable, so callers may pass null as well as an adapter.
     */
    fun setUserAdapter(adapter: UserAdapter?)

    /**
     * The stamp is a var, so a record can be stamped after it is built.
     */
    interface TimeStamped {
        var timeStamp: Double
    }

    /**
     * Byte and packet counters are BigInteger, so values beyond the Long range still fit. Every
     * field is non-null except the two certificate ids. This class does not implement TimeStamped.
     */
    data class TransportStats(
        val bytesReceived: BigInteger,
        val bytesSent: BigInteger,
        val dtlsCipher: String,
        val dtlsRole: String,
        val dtlsState: String,
        val iceLocalUsernameFragment: String,
        val iceRole: String,
        val iceState: String,
        val localCertificateId: String?,
        val packetsReceived: BigInteger,
        val packetsSent: BigInteger,
        val remoteCertificateId: String?,
        val selectedCandidatePairChanges: Long,
        val selectedCandidatePairId: String,
        val srtpCipher: String,
        val tlsVersion: String
    )

    /**
     * One class holds both sending fields and, after the inbound marker, receiving fields. Most
     * fields are nullable, so a record filled for one direction can leave the other's fields null.
     * Only ssrc, kind, transportId, mid, the three count fields and timeStamp are required.
     * timeStamp is a mutable constructor property, so changing it also changes equals and
     * hashCode.
     */
    data class VideoRTPStats(
        val ssrc: Long,
        val kind: String,
        val transportId: String,
        val codecId: String?,
        val packetsSent: BigInteger?,
        val bytesSent: BigInteger?,
        val mediaSourceId: String?,
        val remoteId: String?,
        val mid: String,
        val rid: String?,
        val retransmittedPacketsSent: BigInteger?,
        val headerBytesSent: BigInteger?,
        val retransmittedBytesSent: BigInteger?,
        val targetBitrate: Double?,
        val framesEncoded: Long?,
        val keyFramesEncoded: Long?,
        val totalEncodeTime: Double?,
        val totalEncodedBytesTarget: BigInteger?,
        val frameWidth: Long?,
        val frameHeight: Long?,
        val framesPerSecond: Double?,
        val framesSent: Long?,
        val hugeFramesSent: Long?,
        val totalPacketSendDelay: Double?,
        val qualityLimitationReason: String?,
        val qualityLimitationDurations: Map<String, Double>?,
        val qualityLimitationResolutionChanges: Long?,
        val encoderImplementation: String?,
        val firCount: Long,
        val pliCount: Long,
        val nackCount: Long,
        val qpSum: BigInteger?,
        val active: Boolean?,

        val powerEfficientEncoder: Boolean?,

        val scalabilityMode: String?,

        val rtxSsrc: Long?,

        // Remote (inbound-rtp)

        val jitter: Double?,
        val packetsLost: Int?,
        val packetsReceived: Long?,
        val bytesReceived: BigInteger?,
        val headerBytesReceived: BigInteger?,

        val jitterBufferDelay: Double?,
        val jitterBufferTargetDelay: Double?,
        val jitterBufferMinimumDelay: Double?,
        val jitterBufferEmittedCount: BigInteger?,

        val framesReceived: Long?,
        val framesDecoded: Long?,
        val keyFramesDecoded: Long?,
        val framesDropped: Long?,

        val totalDecodeTime: Double?,
        val totalProcessingDelay: Double?,
        val totalAssemblyTime: Double?,
        val framesAssembledFromMultiplePackets: Long?,

        val totalInterFrameDelay: Double?,
        val totalSquaredInterFrameDelay: Double?,

        val pauseCount: Long?,
        val totalPausesDuration: Double?,
        val freezeCount: Long?,
        val totalFreezesDuration: Double?,

        val minPlayoutDelay: Double?,

        override var timeStamp: Double,
    ) : TimeStamped

}
