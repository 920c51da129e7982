/*
 * Declares a module interface holding plain value types for connection statistics: audio sample
 * counts with an overwritable timestamp, and transport counters for a candidate pair. The types
 * only carry data.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {

    /**
     * The timestamp is a var, so callers can restamp a record after it is built.
     */
    interface TimeStamped {
        var timeStamp: Double
    }

    data class AudioTrackRTCStats(
        val concealedSamples: Int = 0,
        val totalSamplesReceived: Int = 0,
        val silentConcealedSamples: Int = 0,
        override var timeStamp: Double = System.currentTimeMillis().toDouble()
    ) : TimeStamped

    data class CandidatePair(
        val availableOutgoingBitrate: Double?,
        val availableIncomingBitrate: Double?,
        val bytesDiscardedOnSend: BigInteger,
        val bytesReceived: BigInteger,
        val bytesSent: BigInteger,
        val consentRequestsSent: BigInteger,
        val currentRoundTripTime: Double?,
        val lastPacketReceivedTimestamp: Double,
        val lastPacketSentTimestamp: Double,
        val localCandidateId: String?,
        val nominated: Boolean,
        val packetsDiscardedOnSend: BigInteger,
        val packetsReceived: BigInteger,
        val packetsSent: BigInteger,
        val priority: BigInteger,
        val remoteCandidateId: String?,
        val requestsReceived: BigInteger,
        val requestsSent: BigInteger,
        val responsesReceived: BigInteger?,
        val responsesSent: BigInteger,
        val selected: String?,
        val state: String,
        val totalRoundTripTime: Double?,
        val transportId: String,
        val writable: Boolean
    )

}
