/*
 * Defines the stats module contract and a record type for one video RTP statistics sample.
 * VideoRTPStats takes all its values once through the constructor and keeps them in private
 * read-only properties, so its toString text is the only way the shown code exposes them. The one
 * mutable part is timeStamp, which comes from the TimeStamped contract and is assigned separately
 * after construction. When building a record, ssrc, kind, transportId, codecId, mediaSourceId,
 * firCount, pliCount and nackCount must be given non-null values. packetsSent and bytesSent may be
 * null but have no default, so they must still be passed explicitly. Every other value defaults to
 * null.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

/**
 * Declares no functions of its own here; it only groups the nested stats types under the module
 * contract it extends, so anything reached through this type also carries the IKmeModule members.
 */
interface IKmeUserStatsModule : IKmeModule {

    /**
     * Gives a record one writable Double so a time can be attached after the object already
     * exists; VideoRTPStats is the only implementer in this file.
     */
    interface TimeStamped {
        /**
         * Declared as var so implementers must allow reassignment; a val override would not
         * satisfy this contract.
         */
        var timeStamp: Double
    }

    /**
     * One video RTP statistics record.
     */
    class VideoRTPStats(
        private val ssrc: Long,
        private val kind: String,
        private val transportId: String,
        private val codecId: String,
        private val packetsSent: BigInteger?,
        private val bytesSent: BigInteger?,
        private val mediaSourceId: String,
        private val remoteId: String? = null,
        private val mid: String? = null,
        private val rid: String? = null,
        private val retransmittedPacketsSent: BigInteger? = null,
        private val headerBytesSent: BigInteger? = null,
        private val retransmittedBytesSent: BigInteger? = null,
        private val targetBitrate: Double? = null,
        private val framesEncoded: Long? = null,
        private val keyFramesEncoded: Long? = null,
        private val totalEncodeTime: Double? = null,
        private val totalEncodedBytesTarget: BigInteger? = null,
        private val frameWidth: Long? = null,
        private val frameHeight: Long? = null,
        private val framesPerSecond: Double? = null,
        private val framesSent: Long? = null,
        private val hugeFramesSent: Long? = null,
        private val totalPacketSendDelay: Double? = null,
        private val qualityLimitationReason: String? = null,
        private val qualityLimitationDurations: Map<String, Double>? = null,
        private val qualityLimitationResolutionChanges: Long? = null,
        private val encoderImplementation: String? = null,
        private val firCount: Long,
        private val pliCount: Long,
        private val nackCount: Long,
        private val qpSum: BigInteger? = null,
        private val active: Boolean? = null,
        private val powerEfficientEncoder: Boolean? = null,
        private val scalabilityMode: String? = null,
        private val rtxSsrc: Long? = null,
        private val jitter: Double? = null,
        private val packetsLost: Int? = null,
        private val packetsReceived: Long? = null,
        private val bytesReceived: BigInteger? = null,
        private val headerBytesReceived: BigInteger? = null,
        private val jitterBufferDelay: Double? = null,
        private val jitterBufferTargetDelay: Double? = null,
        private val jitterBufferMinimumDelay: Double? = null,
        private val jitterBufferEmittedCount: BigInteger? = null,
        private val framesReceived: Long? = null,
        private val framesDecoded: Long? = null,
        private val keyFramesDecoded: Long? = null,
        private val framesDropped: Long? = null,
        private val totalDecodeTime: Double? = null,
        private val totalProcessingDelay: Double? = null,
        private val totalAssemblyTime: Double? = null,
        private val framesAssembledFromMultiplePackets: Long? = null,
        private val totalInterFrameDelay: Double? = null,
        private val totalSquaredInterFrameDelay: Double? = null,
        private val pauseCount: Long? = null,
        private val totalPausesDuration: Double? = null,
        private val freezeCount: Long? = null,
        private val totalFreezesDuration: Double? = null,
        private val minPlayoutDelay: Double? = null
    ) : TimeStamped {

        // Kept out of the constructor, so every new record holds 0.0 until a caller assigns it.
        // Because VideoRTPStats is a plain class rather than a data class, equals and hashCode
        // stay identity based, so two records with identical values and timestamps still compare
        // unequal.
        override var timeStamp: Double = 0.0

        // Builds the text from string templates, so each null optional field prints as the word
        // null, BigInteger counters print as their decimal digits, and qualityLimitationDurations
        // prints through the map's own toString. Fields appear in constructor order with timeStamp
        // last. For example, a fresh record with ssrc 1234 and kind video starts as
        // "VideoRTPStats(ssrc=1234, kind=video, ..." and ends with "timeStamp=0.0)" until a time
        // is assigned.
        override fun toString(): String {
            // Every segment ends with a comma and space except the timeStamp one, which is
            // followed directly by the closing parenthesis. A new field should be inserted before
            // timeStamp with its own trailing ", " so the separators stay correct.
            return "VideoRTPStats(" +
                "ssrc=$ssrc, " +
                "kind=$kind, " +
                "transportId=$transportId, " +
                "codecId=$codecId, " +
                "packetsSent=$packetsSent, " +
                "bytesSent=$bytesSent, " +
                "mediaSourceId=$mediaSourceId, " +
                "remoteId=$remoteId, " +
                "mid=$mid, " +
                "rid=$rid, " +
                "retransmittedPacketsSent=$retransmittedPacketsSent, " +
                "headerBytesSent=$headerBytesSent, " +
                "retransmittedBytesSent=$retransmittedBytesSent, " +
                "targetBitrate=$targetBitrate, " +
                "framesEncoded=$framesEncoded, " +
                "keyFramesEncoded=$keyFramesEncoded, " +
                "totalEncodeTime=$totalEncodeTime, " +
                "totalEncodedBytesTarget=$totalEncodedBytesTarget, " +
                "frameWidth=$frameWidth, " +
                "frameHeight=$frameHeight, " +
                "framesPerSecond=$framesPerSecond, " +
                "framesSent=$framesSent, " +
                "hugeFramesSent=$hugeFramesSent, " +
                "totalPacketSendDelay=$totalPacketSendDelay, " +
                "qualityLimitationReason=$qualityLimitationReason, " +
                "qualityLimitationDurations=$qualityLimitationDurations, " +
                "qualityLimitationResolutionChanges=$qualityLimitationResolutionChanges, " +
                "encoderImplementation=$encoderImplementation, " +
                "firCount=$firCount, " +
                "pliCount=$pliCount, " +
                "nackCount=$nackCount, " +
                "qpSum=$qpSum, " +
                "active=$active, " +
                "powerEfficientEncoder=$powerEfficientEncoder, " +
                "scalabilityMode=$scalabilityMode, " +
                "rtxSsrc=$rtxSsrc, " +
                "jitter=$jitter, " +
                "packetsLost=$packetsLost, " +
                "packetsReceived=$packetsReceived, " +
                "bytesReceived=$bytesReceived, " +
                "headerBytesReceived=$headerBytesReceived, " +
                "jitterBufferDelay=$jitterBufferDelay, " +
                "jitterBufferTargetDelay=$jitterBufferTargetDelay, " +
                "jitterBufferMinimumDelay=$jitterBufferMinimumDelay, " +
                "jitterBufferEmittedCount=$jitterBufferEmittedCount, " +
                "framesReceived=$framesReceived, " +
                "framesDecoded=$framesDecoded, " +
                "keyFramesDecoded=$keyFramesDecoded, " +
                "framesDropped=$framesDropped, " +
                "totalDecodeTime=$totalDecodeTime, " +
                "totalProcessingDelay=$totalProcessingDelay, " +
                "totalAssemblyTime=$totalAssemblyTime, " +
                "framesAssembledFromMultiplePackets=$framesAssembledFromMultiplePackets, " +
                "totalInterFrameDelay=$totalInterFrameDelay, " +
                "totalSquaredInterFrameDelay=$totalSquaredInterFrameDelay, " +
                "pauseCount=$pauseCount, " +
                "totalPausesDuration=$totalPausesDuration, " +
                "freezeCount=$freezeCount, " +
                "totalFreezesDuration=$totalFreezesDuration, " +
                "minPlayoutDelay=$minPlayoutDelay, " +
                "timeStamp=$timeStamp" +
                ")"
        }
    }
}
