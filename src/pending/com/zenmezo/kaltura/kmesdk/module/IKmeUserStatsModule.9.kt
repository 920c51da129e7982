/*
 * Declares a user statistics module contract on top of IKmeModule, along with the value types it
 * uses to carry video RTP statistics. TimeStamped gives records a time value that can be
 * reassigned, and VideoRTPStats implements it. Code that handles stamped records can therefore set
 * or read the time without knowing the concrete stats type.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {
    /**
     * This is the single mutable member shared by stamped records, so a time can be set or
     * replaced after the record is built.
     */
    interface TimeStamped {
        var timeStamp: Double
    }

    /**
     * One record carries both outbound and inbound fields. Only ssrc, kind, transportId, mid,
     * firCount, pliCount, nackCount and timeStamp are required, and every other field may be null.
     * Byte totals and several packet totals use BigInteger rather than Long, while packetsLost is
     * an Int. Because timeStamp is a constructor property, it takes part in equals, hashCode and
     * copy.
     */
    data class VideoRTPStats(
        // outbound stats:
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
        // inbound stats:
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

        override var timeStamp: Double
    ) : TimeStamped
}
