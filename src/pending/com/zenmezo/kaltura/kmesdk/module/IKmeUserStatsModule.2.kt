/*
 * Declares a module interface, extending IKmeModule, that nests a timestamp contract and a data
 * class of audio RTP statistics. AudioRTPStats meets that contract through a var constructor
 * property, so its timestamp can be reassigned after construction while every other field stays
 * read-only. Apart from ssrc, kind, transportId and mid, every field is nullable, so unset values
 * read as null rather than zero.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

// Declares the TimeStamped contract and the AudioRTPStats data holder with its audio RTP fields.
interface IKmeUserStatsModule : IKmeModule {

    /**
     * Implementors must expose both a getter and a setter for the Double timestamp, because the
     * property is declared var.
     */
    interface TimeStamped {
        var timeStamp: Double
    }

    /**
     * As a data class, equals and hashCode include timeStamp, so two snapshots with identical
     * counters but different timestamps compare unequal. Changing timeStamp also changes the hash
     * of an instance already stored in a hash-based collection.
     */
    data class AudioRTPStats(
        val ssrc: Long,
        val kind: String,
        val transportId: String,
        val jitter: Double?,
        val packetsLost: Int?,
        val mid: String,
        val packetsReceived: Long?,
        val packetsDiscarded: BigInteger?,
        val fecPacketsReceived: BigInteger?,
        val fecPacketsDiscarded: BigInteger?,
        val bytesReceived: BigInteger?,
        val headerBytesReceived: BigInteger?,
        val jitterBufferDelay: Double?,
        val jitterBufferTargetDelay: Double?,
        val jitterBufferMinimumDelay: Double?,
        val jitterBufferEmittedCount: BigInteger?,
        val totalSamplesReceived: BigInteger?,
        val concealedSamples: BigInteger?,
        val silentConcealedSamples: BigInteger?,
        val concealmentEvents: BigInteger?,
        val insertedSamplesForDeceleration: BigInteger?,
        val removedSamplesForAcceleration: BigInteger?,
        val totalAudioEnergy: Double?,
        val totalSamplesDuration: Double?,
        val jitterBufferFlushes: BigInteger?,
        val delayedPacketOutageSamples: BigInteger?,
        val relativePacketArrivalDelay: Double?,
        val interruptionCount: Long?,
        val totalInterruptionDuration: Double?,
        val codecId: String?,
        val packetsSent: BigInteger?,
        val bytesSent: BigInteger?,
        val mediaSourceId: String?,
        val remoteId: String?,
        val retransmittedPacketsSent: BigInteger?,
        val headerBytesSent: BigInteger?,
        val retransmittedBytesSent: BigInteger?,
        val targetBitrate: Double?,
        val totalPacketSendDelay: Double?,
        val nackCount: Long?,
        val active: Boolean?,
        override var timeStamp: Double,
    ) : TimeStamped
}
