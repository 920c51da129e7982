package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {
    interface TimeStamped {
        var timeStamp: Double
    }

    /**
     * BigInteger counters cannot overflow; optional metrics default to null, keeping absent
     * distinct from zero. outSimulcastPubsStats has no default.
     */
    data class VideoStats(
        val videoPackets: BigInteger,
        val videoBytes: BigInteger,
        val videoPacketsLost: Int,
        val encoderFrames: Long,
        val nackCount: Long? = null,
        val pliCount: Long? = null,
        val firCount: Long? = null,
        val jitter: Double? = null,
        val frameWidth: Long? = null,
        val frameHeight: Long? = null,
        val droppedFrames: Long? = null,
        val inFramesReceived: Long? = null,
        val inFramesDropped: Long? = null,
        val inFreezeCount: Long? = null,
        val inTotalFreezeDuration: Double? = null,
        val inJitterBuffDelay: Double? = null,
        val outRtt: Double? = null,
        val outTotalRtt: Double? = null,
        val outNumRttMeasurements: Int? = null,
        val outSimulcastPubsStats: List<PublishStreamStats>,
        val frames: Long? = null,
        val qualityLimitationReason: String? = null,
        val qualityLimitationDurStr: String? = null,
        val qualityLimitationDur: QualityLimitationReasonsDurations? = null
    )

    /**
     * Default timeStamp is epoch milliseconds read when each instance is built; as a var it may be
     * reset later.
     */
    data class VideoTrackRTCStats(
        val framesDropped: Int = 0,
        val framesReceived: Int = 0,
        override var timeStamp: Double = System.currentTimeMillis().toDouble(),
    ) : TimeStamped

}
