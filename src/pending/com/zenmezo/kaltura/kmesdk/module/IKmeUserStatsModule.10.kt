/*
 * Declares a module contract that carries a snapshot type for video RTP statistics, with one
 * nullable field for each counter or timing value and a shared mutable timestamp. VideoRTPStats
 * implements TimeStamped, so code that only needs the timestamp can handle it without knowing the
 * full field list. The data class writes its own equals and hashCode. Both walk every constructor
 * field in declaration order, and hashCode treats each double the same way equals does, so equal
 * snapshots always hash alike. The data class still generates copy, toString and the componentN
 * functions.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

/**
 * Extends IKmeModule and adds no members of its own; its content is the nested types below.
 */
interface IKmeUserStatsModule : IKmeModule {

    /**
     * Gives stats records one mutable timestamp, so generic code can read or restamp any record
     * through this type alone.
     */
    interface TimeStamped {
        /**
         * A var, so implementers must expose a setter; VideoRTPStats meets this with a constructor
         * var.
         */
        var timeStamp: Double
    }

    /**
     * Only ssrc, kind, transportId, mid, firCount, pliCount, nackCount and timeStamp are non-null;
     * every other field may be null and is compared and hashed null-safely. Large counters use
     * BigInteger, so they do not overflow, and compare by numeric value.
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
    ) : TimeStamped {

        // Nullable doubles are compared as boxed objects (Double.equals), not by IEEE 754 rules.
        override fun equals(other: Any?): Boolean {
            // Takes the identity shortcut first, so an instance always equals itself even before
            // any field is inspected.
            if (this === other) return true
            // Because a data class is final, this type check also excludes subclasses, keeping
            // equality symmetric.
            if (other !is VideoRTPStats) return false

            // Checks fields in declaration order and returns false at the first mismatch, so the
            // cheap non-null primitives near the top settle most unequal pairs quickly.
            if (ssrc != other.ssrc) return false
            if (kind != other.kind) return false
            if (transportId != other.transportId) return false
            if (codecId != other.codecId) return false
            // BigInteger compares by numeric value here, so two separately parsed counters of 5
            // are equal; null equals only null.
            if (packetsSent != other.packetsSent) return false
            if (bytesSent != other.bytesSent) return false
            if (mediaSourceId != other.mediaSourceId) return false
            if (remoteId != other.remoteId) return false
            if (mid != other.mid) return false
            if (rid != other.rid) return false
            if (retransmittedPacketsSent != other.retransmittedPacketsSent) return false
            if (headerBytesSent != other.headerBytesSent) return false
            if (retransmittedBytesSent != other.retransmittedBytesSent) return false
            // The cast matters: without it, a nullable Double uses IEEE comparison, where NaN
            // never equals NaN and 0.0 equals -0.0, while hashCode gives 0.0 and -0.0 different
            // hashes. Equal objects could then hash differently, and a record holding NaN would
            // not equal its own copy. Keep the cast on every nullable double added later.
            if ((targetBitrate as Any?) != (other.targetBitrate as Any?)) return false
            if (framesEncoded != other.framesEncoded) return false
            if (keyFramesEncoded != other.keyFramesEncoded) return false
            if ((totalEncodeTime as Any?) != (other.totalEncodeTime as Any?)) return false
            if (totalEncodedBytesTarget != other.totalEncodedBytesTarget) return false
            if (frameWidth != other.frameWidth) return false
            if (frameHeight != other.frameHeight) return false
            if ((framesPerSecond as Any?) != (other.framesPerSecond as Any?)) return false
            if (framesSent != other.framesSent) return false
            if (hugeFramesSent != other.hugeFramesSent) return false
            if ((totalPacketSendDelay as Any?) != (other.totalPacketSendDelay as Any?)) return false
            if (qualityLimitationReason != other.qualityLimitationReason) return false
            // Map equality compares entries by content, and the Double values inside use boxed
            // equals, which matches the rule for the other doubles.
            if (qualityLimitationDurations != other.qualityLimitationDurations) return false
            if (qualityLimitationResolutionChanges != other.qualityLimitationResolutionChanges) return false
            if (encoderImplementation != other.encoderImplementation) return false
            // The three non-null feedback counters are compared as primitive Longs, which cannot
            // be null.
            if (firCount != other.firCount) return false
            if (pliCount != other.pliCount) return false
            if (nackCount != other.nackCount) return false
            if (qpSum != other.qpSum) return false
            if (active != other.active) return false
            if (powerEfficientEncoder != other.powerEfficientEncoder) return false
            if (scalabilityMode != other.scalabilityMode) return false
            if (rtxSsrc != other.rtxSsrc) return false
            if ((jitter as Any?) != (other.jitter as Any?)) return false
            // packetsLost is an Int rather than a Long, so it can hold a negative value; equality
            // is unaffected.
            if (packetsLost != other.packetsLost) return false
            if (packetsReceived != other.packetsReceived) return false
            if (bytesReceived != other.bytesReceived) return false
            if (headerBytesReceived != other.headerBytesReceived) return false
            if ((jitterBufferDelay as Any?) != (other.jitterBufferDelay as Any?)) return false
            if ((jitterBufferTargetDelay as Any?) != (other.jitterBufferTargetDelay as Any?)) return false
            if ((jitterBufferMinimumDelay as Any?) != (other.jitterBufferMinimumDelay as Any?)) return false
            if (jitterBufferEmittedCount != other.jitterBufferEmittedCount) return false
            if (framesReceived != other.framesReceived) return false
            if (framesDecoded != other.framesDecoded) return false
            if (keyFramesDecoded != other.keyFramesDecoded) return false
            if (framesDropped != other.framesDropped) return false
            if ((totalDecodeTime as Any?) != (other.totalDecodeTime as Any?)) return false
            if ((totalProcessingDelay as Any?) != (other.totalProcessingDelay as Any?)) return false
            if ((totalAssemblyTime as Any?) != (other.totalAssemblyTime as Any?)) return false
            if (framesAssembledFromMultiplePackets != other.framesAssembledFromMultiplePackets) return false
            if ((totalInterFrameDelay as Any?) != (other.totalInterFrameDelay as Any?)) return false
            if ((totalSquaredInterFrameDelay as Any?) != (other.totalSquaredInterFrameDelay as Any?)) return false
            if (pauseCount != other.pauseCount) return false
            if ((totalPausesDuration as Any?) != (other.totalPausesDuration as Any?)) return false
            if (freezeCount != other.freezeCount) return false
            if ((totalFreezesDuration as Any?) != (other.totalFreezesDuration as Any?)) return false
            if ((minPlayoutDelay as Any?) != (other.minPlayoutDelay as Any?)) return false
            // The non-null timeStamp uses compareTo, the total order in which NaN equals NaN and
            // -0.0 sorts below 0.0. This agrees with the boxed rule above and with
            // timeStamp.hashCode below, so all doubles follow one equality rule.
            if (timeStamp.compareTo(other.timeStamp) != 0) return false

            // Reached only when every field matched, timeStamp included, so two snapshots of the
            // same stream taken at different times are never equal.
            return true
        }

        // Folds each field into result with the usual multiply-by-31 scheme, in the same order
        // equals checks them, and maps a null field to 0.
        override fun hashCode(): Int {
            // The seed is the ssrc hash: for ssrc = 1, Long.hashCode gives 1.
            var result = ssrc.hashCode()
            // Continuing the example, if kind is "a" (hash 97), result becomes 31 * 1 + 97 = 128.
            // Int overflow in later steps wraps around silently, which is expected for hash codes.
            result = 31 * result + kind.hashCode()
            result = 31 * result + transportId.hashCode()
            // Null maps to 0, so a null codecId and a codecId whose hash happens to be 0 add the
            // same amount; equals still separates them.
            result = 31 * result + (codecId?.hashCode() ?: 0)
            result = 31 * result + (packetsSent?.hashCode() ?: 0)
            result = 31 * result + (bytesSent?.hashCode() ?: 0)
            result = 31 * result + (mediaSourceId?.hashCode() ?: 0)
            result = 31 * result + (remoteId?.hashCode() ?: 0)
            result = 31 * result + mid.hashCode()
            result = 31 * result + (rid?.hashCode() ?: 0)
            result = 31 * result + (retransmittedPacketsSent?.hashCode() ?: 0)
            result = 31 * result + (headerBytesSent?.hashCode() ?: 0)
            result = 31 * result + (retransmittedBytesSent?.hashCode() ?: 0)
            // A boxed Double hash is taken from the value's bits, which is why 0.0 and -0.0 hash
            // differently and why equals must compare doubles with boxed semantics.
            result = 31 * result + (targetBitrate?.hashCode() ?: 0)
            result = 31 * result + (framesEncoded?.hashCode() ?: 0)
            result = 31 * result + (keyFramesEncoded?.hashCode() ?: 0)
            result = 31 * result + (totalEncodeTime?.hashCode() ?: 0)
            result = 31 * result + (totalEncodedBytesTarget?.hashCode() ?: 0)
            result = 31 * result + (frameWidth?.hashCode() ?: 0)
            result = 31 * result + (frameHeight?.hashCode() ?: 0)
            result = 31 * result + (framesPerSecond?.hashCode() ?: 0)
            result = 31 * result + (framesSent?.hashCode() ?: 0)
            result = 31 * result + (hugeFramesSent?.hashCode() ?: 0)
            result = 31 * result + (totalPacketSendDelay?.hashCode() ?: 0)
            result = 31 * result + (qualityLimitationReason?.hashCode() ?: 0)
            result = 31 * result + (qualityLimitationDurations?.hashCode() ?: 0)
            result = 31 * result + (qualityLimitationResolutionChanges?.hashCode() ?: 0)
            result = 31 * result + (encoderImplementation?.hashCode() ?: 0)
            result = 31 * result + firCount.hashCode()
            result = 31 * result + pliCount.hashCode()
            result = 31 * result + nackCount.hashCode()
            result = 31 * result + (qpSum?.hashCode() ?: 0)
            result = 31 * result + (active?.hashCode() ?: 0)
            result = 31 * result + (powerEfficientEncoder?.hashCode() ?: 0)
            result = 31 * result + (scalabilityMode?.hashCode() ?: 0)
            result = 31 * result + (rtxSsrc?.hashCode() ?: 0)
            result = 31 * result + (jitter?.hashCode() ?: 0)
            result = 31 * result + (packetsLost?.hashCode() ?: 0)
            result = 31 * result + (packetsReceived?.hashCode() ?: 0)
            result = 31 * result + (bytesReceived?.hashCode() ?: 0)
            result = 31 * result + (headerBytesReceived?.hashCode() ?: 0)
            result = 31 * result + (jitterBufferDelay?.hashCode() ?: 0)
            result = 31 * result + (jitterBufferTargetDelay?.hashCode() ?: 0)
            result = 31 * result + (jitterBufferMinimumDelay?.hashCode() ?: 0)
            result = 31 * result + (jitterBufferEmittedCount?.hashCode() ?: 0)
            result = 31 * result + (framesReceived?.hashCode() ?: 0)
            result = 31 * result + (framesDecoded?.hashCode() ?: 0)
            result = 31 * result + (keyFramesDecoded?.hashCode() ?: 0)
            result = 31 * result + (framesDropped?.hashCode() ?: 0)
            result = 31 * result + (totalDecodeTime?.hashCode() ?: 0)
            result = 31 * result + (totalProcessingDelay?.hashCode() ?: 0)
            result = 31 * result + (totalAssemblyTime?.hashCode() ?: 0)
            result = 31 * result + (framesAssembledFromMultiplePackets?.hashCode() ?: 0)
            result = 31 * result + (totalInterFrameDelay?.hashCode() ?: 0)
            result = 31 * result + (totalSquaredInterFrameDelay?.hashCode() ?: 0)
            result = 31 * result + (pauseCount?.hashCode() ?: 0)
            result = 31 * result + (totalPausesDuration?.hashCode() ?: 0)
            result = 31 * result + (freezeCount?.hashCode() ?: 0)
            result = 31 * result + (totalFreezesDuration?.hashCode() ?: 0)
            result = 31 * result + (minPlayoutDelay?.hashCode() ?: 0)
            // timeStamp is a var that feeds the hash, so changing it while the record sits in a
            // HashSet or serves as a HashMap key leaves it stored under a stale hash, and later
            // lookups miss it.
            result = 31 * result + timeStamp.hashCode()
            // The result is consistent with equals: equal snapshots always produce the same value,
            // though unequal ones may collide.
            return result
        }
    }
}
