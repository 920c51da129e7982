/*
 * Declares a module contract that exposes two live statistics models, one for the local user and
 * one for the remote user. It also groups the data classes that carry collected, computed, quality
 * and publish statistics. These classes only hold values and are linked by nesting: a
 * CollectorStats carries a ComputedStats, which may in turn carry a PublishComputedStats.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {

    /**
     * The timestamp is a var, so an implementer such as RemoteInboundRTP can have it reassigned
     * after construction.
     */
    interface TimeStamped {
        var timeStamp: Double
    }

    val localUser: IUserStatsLiveModel
    val remoteUser: IUserStatsLiveModel

    /**
     * The packet, jitter, delay and total bitrate values are nullable and may be absent, while
     * packetsLost, totalDelay and lostRatio must always be supplied.
     */
    data class CollectorStats(
        val packets: BigInteger?,
        val packetsLost: Long,
        val jitter: Double?,
        val delay: List<Double>?,
        val bitrate: ComputedStats,
        val totalColletionBitrate: BigInteger?,
        val isSsrcUnknown: Boolean,
        val totalDelay: Double,
        val lostRatio: Double
    )

    data class ComputedStats(
        val bytesRx: BigInteger,
        val packetsRx: BigInteger,
        val partialStats: PublishComputedStats? = null
    )

    data class PublishComputedStats(
        val bytesRx: BigInteger,
        val packetsRx: BigInteger,
        val fps: Long,
        val frameSize: Long
    )

    data class QualityStats(
        val quality: Int,
        val bandwidth: Double,
        val delay: Double,
        val jitter: Double,
        val dropped: Double
    )

    data class PublishStats(
        val bytesTx: BigInteger,
        val packetsTx: BigInteger
    )

    /**
     * Only active, available and rid lack defaults, so every other figure falls back to zero or
     * null, and rid can still be changed after creation.
     */
    data class PublishStreamStats(
        val active: Boolean,
        val available: Boolean,
        var rid: Char,
        val frameWidth: Long = 0,
        val frameHeight: Long = 0,
        val framesSent: Long = 0,
        val fps: Double = 0.0,
        val framesEncoded: Long? = null,
        val totalBytes: BigInteger? = null,
        val totalVideoPackets: BigInteger? = null,
        val totalPacketsLost: Int = 0,
        val jitter: Double = 0.0,
        val rtt: Double = 0.0,
        val nackCount: Long = 0,
        val pliCount: Long = 0,
        val firCount: Long = 0
    )

    data class QualityLimitationReasonsDurations(
        val noneDuration: Double,
        val bandwidthDuration: Double,
        val cpuDuration: Double,
        val otherDuration: Double
    )

    /**
     * Pairs two strings with the per-reason durations held in a QualityLimitationReasonsDurations.
     */
    data class QualityLimitationStats(
        val reason: String,
        val str: String,
        val value: QualityLimitationReasonsDurations
    )

    data class RemoteInboundRTP(
        val ssrc: Long,
        val kind: String,
        val transportId: String,
        val codecId: String,
        val jitter: Double,
        val packetsLost: Int,
        val localId: String,
        val roundTripTime: Double,
        val fractionLost: Double,
        val totalRoundTripTime: Double,
        val roundTripTimeMeasurements: Int,
        override var timeStamp: Double
    ) : TimeStamped
}
