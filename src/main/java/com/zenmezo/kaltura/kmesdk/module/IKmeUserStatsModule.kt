/*
 * Declares one operation, collectBeaconData, and the value types that per-connection statistics
 * are carried in. The operation takes the publisher, viewer and screen-share peer connections plus
 * session identifiers and flags, and returns Unit, so whatever it gathers leaves by side effect
 * rather than through a return value. The nested types are plain holders with no behaviour of
 * their own: RTP records that share the mutable TimeStamped timestamp, ICE candidate and
 * candidate-pair records, publish and quality summaries, and the aggregated StreamInfo. Several
 * holders have var fields that count in equals and hashCode, so an instance must not be changed
 * while it serves as a hash key.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion
import java.math.BigInteger

/**
 * Samples the WebRTC stats of the user's connections and sends the user stats beacon. It declares
 * the TimeStamped contract and the data holders the stats are read into, such as AudioRTPStats
 * with its audio RTP fields. The types are nested here so callers reach them through this module.
 */
interface IKmeUserStatsModule : IKmeModule {
    /**
     * Lets stats records of any kind expose one writable timestamp, so records are stamped and
     * handled through one type, whatever their other fields. Implementers share a mutable
     * timestamp, so one record can be restamped without copying it. This type does not fix its
     * unit, its origin or the clock it is read from.
     */
    interface TimeStamped {
        /**
         * Declared var, so the timestamp can be assigned (the value replaced) after the stats
         * object is built; implementers must allow it to be reassigned and override it as var too.
         */
        var timeStamp: Double
    }

    /**
     * Mixes inbound fields (packetsReceived, the jitter buffer and concealment counters) and
     * outbound fields (packetsSent, bytesSent, targetBitrate) in one record, so most of them are
     * nullable. No parameter has a default: a caller must pass every argument, including explicit
     * nulls and a timeStamp. Because equals and hashCode are generated, timeStamp counts in them.
     * Two samples of the same stream that differ only in timeStamp are therefore unequal, and
     * restamping an instance that sits in a HashSet leaves it filed under its old hash.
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

    /**
     * Audio figures of one connection; the counters are null when the stats entry lacks them.
     * remoteAudioJitter is -1.0 for a viewer connection.
     */
    data class AudioStats(
        val audioPackets: Long?,
        val audioBytes: BigInteger?,
        val audioPacketsLost: Int?,
        val audioJitter: Double?,
        val remoteAudioJitter: Double,
        override var timeStamp: Double
    ) : TimeStamped

    /**
     * Groups a candidate pair with its local and remote candidate. All three parts are nullable,
     * so the holder can still be built when any one of them is absent, and a reader must
     * null-check each part on its own.
     */
    data class ActiveIcePairs(
        val activeCandidatePair: CandidatePair?,
        val localCandidate: IceCandidate?,
        val remoteCandidate: IceCandidate?
    )

    /**
     * Every field has a default: "na" for text, -1 or -1.0 for numbers, and BigInteger("-1") for
     * byte and response counts. ActiveCandidatesInfo() with no arguments is therefore a complete
     * record that means nothing is known, and a real zero stays distinguishable from a missing
     * value. Known fields can be filled with named arguments, e.g. ActiveCandidatesInfo(rtt =
     * 0.12) leaves all the others at "na" or -1. localCandidateId and remoteCandidateId are
     * nullable yet default to "na", so readers must treat both null and "na" as absent.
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

    /**
     * publisher and screenSharer are nullable and viewers may be empty, so an implementation must
     * accept a call that has no connection at all. isSimulcast, rtcVersion, the two Long
     * identifiers and shouldSendBeacon are passed straight through as separate arguments, and none
     * of them is folded into the connection values. The result type is Unit, so a caller gets
     * nothing back and must not expect to read the collected data from the call.
     */
    fun collectBeaconData(
        publisher: IKmePeerConnection?,
        viewers: Map<String, IKmePeerConnection>,
        screenSharer: IKmePeerConnection?,
        isSimulcast: Boolean,
        rtcVersion: KmeRtcVersion?,
        userAnalyticsID: Long,
        roomSessionID: Long,
        shouldSendBeacon: Boolean
    )

    /**
     * Each default timeStamp is System.currentTimeMillis() converted to Double, and it is read
     * anew for every construction that omits it. VideoRTPStats instead defaults to 0.0. The
     * counters are Int with default 0, so they hold at most 2147483647. Because timeStamp is part
     * of the generated equals, two AudioTrackRTCStats() built one millisecond apart compare
     * unequal even when all three counters match.
     */
    data class AudioTrackRTCStats(
        val concealedSamples: Int = 0,
        val totalSamplesReceived: Int = 0,
        val silentConcealedSamples: Int = 0,
        override var timeStamp: Double = System.currentTimeMillis().toDouble()
    ) : TimeStamped

    /**
     * Most counters are non-null BigInteger, so a record cannot be built until every one of them
     * has a value. Only the two available bitrates, currentRoundTripTime, totalRoundTripTime,
     * responsesReceived, the two candidate ids and selected may be null. selected is a String?,
     * not a Boolean, while nominated and writable are plain Booleans. No parameter has a default,
     * so every argument must be passed.
     */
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

    /**
     * Keeps the port as a String, unlike IceCandidate.port, which is an Int. Copying from an
     * IceCandidate therefore needs port.toString(). Nothing ties iceCandidateType or relayType to
     * the IceCandidateType or IceRelayType enums: any text is accepted as it stands.
     */
    data class IceCandidateData(
        val iceCandidateType: String, val relayType: String,
        val remotePort: String
    )

    /**
     * port and priority are Int and foundation is a BigInteger, all non-null. relatedAddress,
     * relatedPort, url, relayProtocol, vpn and networkAdapterType are nullable and have no
     * default, so a caller passes an explicit null when a value is missing. The generated equals
     * compares every field, including isRemote, so the same address seen as local and as remote
     * gives two unequal records.
     */
    data class IceCandidate(
        val address: String,
        val candidateType: String,
        val foundation: BigInteger,
        val ip: String,
        val isRemote: Boolean,
        val networkType: String,
        val port: Int,
        val priority: Int,
        val protocol: String,
        val relatedAddress: String?,
        val relatedPort: Int?,
        val transportId: String,
        val usernameFragment: String,
        val url: String?,
        val relayProtocol: String?,
        val vpn: Boolean?,
        val networkAdapterType: String?
    )

    /**
     * The constant names differ in case from str (Host against "host"), so
     * IceCandidateType.valueOf("host") throws IllegalArgumentException. Looking up a constant from
     * its text needs a scan such as values().firstOrNull { it.str == s }.
     */
    enum class IceCandidateType(val str: String) {
        // NA's str is the same "na" that ActiveCandidatesInfo uses as its default text, so an
        // unknown type looks the same in both places.
        NA("na"),
        Host("host"),
        Srflx("srflx"),
        Prflx("prflx"),
        Relay("relay")
    }

    /**
     * As with IceCandidateType, the constant names are upper case while str is lower case, so
     * valueOf("udp") throws IllegalArgumentException. A lookup has to match on str, and text that
     * no constant carries needs its own fallback, NA or otherwise.
     */
    enum class IceRelayType(val str: String) {
        NA("na"),
        UDP("udp"),
        TCP("tcp"),
        TLS("tls")
    }

    /**
     * Has the same field names and types as StreamInfo's audioTrackInfo and videoTrackInfo, so
     * both values can be copied across one to one.
     */
    data class MediaTracksInfo(val audioTrackInfo: String, val videoTrackInfo: String)

    /**
     * Holds a reference to a PublishStreamStats whose rid is a var. Changing
     * dimensionAndStats.stats.rid therefore changes that shared object for every holder of it, and
     * it also changes the hash of both records.
     */
    data class DimensionAndStats(
        val dimension: Long, val stats: PublishStreamStats
    )

    /**
     * Every field is a var, and smoothness, fps and resolution may be null while duration is a
     * non-null Int. Since the generated equals and hashCode read the current values, reassigning
     * any field changes how the instance compares.
     */
    data class FinalMetrics(
        var smoothness: Int?,
        var fps: Double?,
        var resolution: Resolution?,
        var duration: Int
    )

    /**
     * The numeric types are mixed: packets is BigInteger?, packetsLost a non-null Long, delay a
     * nullable list of Doubles next to a single totalDelay, and bitrate a ComputedStats rather
     * than a number. The generated equals compares delay element by element in order, so the same
     * values in a different order are unequal. Nothing here computes lostRatio from packets and
     * packetsLost; the caller supplies it.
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

    /**
     * partialStats defaults to null, so ComputedStats(bytes, packets) is a complete record.
     * Whoever reads it must null-check partialStats before reading fps or frameSize.
     */
    data class ComputedStats(
        val bytesRx: BigInteger,
        val packetsRx: BigInteger,
        val partialStats: PublishComputedStats? = null
    )

    /**
     * fps and frameSize are Long here, whereas PublishStreamStats.fps is a Double. Carrying a rate
     * across from one to the other needs an explicit conversion that drops the fraction, e.g.
     * 29.97 becomes 29 through toLong().
     */
    data class PublishComputedStats(
        val bytesRx: BigInteger,
        val packetsRx: BigInteger,
        val fps: Long,
        val frameSize: Long
    )

    /**
     * Every field is required. quality is an Int while the other four are Doubles, and no range is
     * checked on any of them.
     */
    data class QualityStats(
        val quality: Int,
        val bandwidth: Double,
        val delay: Double,
        val jitter: Double,
        val dropped: Double
    )

    /**
     * Holds sent counts as BigInteger, with Tx names, where ComputedStats holds received ones with
     * Rx names. The two are not interchangeable types, even though each carries one byte count and
     * one packet count.
     */
    data class PublishStats(
        val bytesTx: BigInteger,
        val packetsTx: BigInteger
    )

    /**
     * Only active, available and rid are required. The other numbers default to 0 or 0.0, except
     * framesEncoded, totalBytes and totalVideoPackets, which default to null. Only for those three
     * can "absent" be told apart from a real zero. rid is a single Char and the one var field, and
     * it counts in equals and hashCode. For example, PublishStreamStats(true, true, 'a') has
     * frameWidth 0 and totalBytes null.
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

    /**
     * All four durations are required Doubles. Nothing checks that they are non-negative or that
     * they add up to any total.
     */
    data class QualityLimitationReasonsDurations(
        val noneDuration: Double,
        val bandwidthDuration: Double,
        val cpuDuration: Double,
        val otherDuration: Double
    )

    /**
     * VideoStats carries the same three values as separate fields (qualityLimitationReason,
     * qualityLimitationDurStr and qualityLimitationDur), so one can be built from the other field
     * by field.
     */
    data class QualityLimitationStats(
        val reason: String,
        val str: String,
        val value: QualityLimitationReasonsDurations
    )

    /**
     * Unlike the inbound fields of VideoRTPStats, every field here is non-null and nothing has a
     * default, timeStamp included. A record can only be built once jitter, packetsLost,
     * roundTripTime and the rest all have values.
     */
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

   /**
    * Only width may be null; height is a required Int. A reader must therefore handle a Resolution
    * that has a height but no width.
    */
   data class Resolution(
      val width: Int?,
      val height: Int
   )

   /**
    * This is a mutable holder, with no field ever null. Every field is a var that counts in equals
    * and hashCode, so changing one after using an instance as a map key or set element (a HashMap
    * key, a HashSet) breaks lookup: it stays filed under its old hash. A write, through the
    * property (setX from Java), stores the value as given with no range or sign check. Counter
    * widths differ: audioPackets is Long, videoPackets is BigInteger, and the *Lost counts are
    * Int, which hold at most 2147483647; the BigInteger counters never overflow, unlike the Int
    * and Long counters. Widening a field means changing its setter's parameter as well.
    */
   data class StreamInfo(
      var iceConnectionState: Int,
      var connectionState: Int,
      var rtt: Double,
      var totalRTT: Double,
      var responsesReceived: BigInteger,
      var localCandidateType: String,
      var localRelayProtocol: String,
      var localProtocol: String,
      var audioPackets: Long,
      var audioBytes: BigInteger,
      var audioPacketsLost: Int,
      var audioJitter: Double,
      var videoJitter: Double,
      var remoteAudioJitter: Double,
      var videoPackets: BigInteger,
      var videoBytes: BigInteger,
      var videoPacketsLost: Int,
      var nackCount: Long,
      var mediaServerId: String,
      var mediaServerPublicIP: String,
      var concealedSamples: Int,
      var silentConcealedSamples: Int,
      var framesDropped: Int,
      var audioTrackInfo: String,
      var audioQuality: Int,
      var videoQuality: BigInteger,
      var encoderFrames: Long,
      var frameWidth: Long,
      var frameHeight: Long,
      var droppedFrames: Long,
      var totalFrames: Long,
      var totalFreezesDuration: Double,
      var mediaServerRegion: String,
      var videoTrackInfo: String
   ) {
      /**
       * Every property is non-null, so fields are compared directly with no null checks. The
       * BigInteger fields compare by value, so BigInteger("0") equals any other zero.
       */
      override fun equals(other: Any?): Boolean {
         // Returning early on the same reference skips all 34 field checks when an instance is
         // compared with itself.
         if (this === other) return true
         // The is-check also rejects null, and it smart-casts other, so the field reads below need
         // no cast.
         if (other !is StreamInfo) return false

         // The Int, Long and String fields compare by value with !=, which calls equals for the
         // Strings.
         if (iceConnectionState != other.iceConnectionState) return false
         if (connectionState != other.connectionState) return false
         // Double.compareTo is used instead of == so that NaN matches NaN and 0.0 differs from
         // -0.0. That agrees with Double.hashCode, which works on the bit pattern, and so keeps
         // the rule that equal objects have equal hashes.
         if (rtt.compareTo(other.rtt) != 0) return false
         if (totalRTT.compareTo(other.totalRTT) != 0) return false
         if (responsesReceived != other.responsesReceived) return false
         if (localCandidateType != other.localCandidateType) return false
         if (localRelayProtocol != other.localRelayProtocol) return false
         if (localProtocol != other.localProtocol) return false
         if (audioPackets != other.audioPackets) return false
         if (audioBytes != other.audioBytes) return false
         if (audioPacketsLost != other.audioPacketsLost) return false
         // All four Double fields (rtt, totalRTT, the three jitters and totalFreezesDuration) go
         // through compareTo for the same reason, so a jitter of NaN on both sides still counts as
         // equal.
         if (audioJitter.compareTo(other.audioJitter) != 0) return false
         if (videoJitter.compareTo(other.videoJitter) != 0) return false
         if (remoteAudioJitter.compareTo(other.remoteAudioJitter) != 0) return false
         if (videoPackets != other.videoPackets) return false
         if (videoBytes != other.videoBytes) return false
         if (videoPacketsLost != other.videoPacketsLost) return false
         if (nackCount != other.nackCount) return false
         if (mediaServerId != other.mediaServerId) return false
         if (mediaServerPublicIP != other.mediaServerPublicIP) return false
         if (concealedSamples != other.concealedSamples) return false
         if (silentConcealedSamples != other.silentConcealedSamples) return false
         if (framesDropped != other.framesDropped) return false
         if (audioTrackInfo != other.audioTrackInfo) return false
         if (audioQuality != other.audioQuality) return false
         if (videoQuality != other.videoQuality) return false
         if (encoderFrames != other.encoderFrames) return false
         if (frameWidth != other.frameWidth) return false
         if (frameHeight != other.frameHeight) return false
         if (droppedFrames != other.droppedFrames) return false
         if (totalFrames != other.totalFrames) return false
         if (totalFreezesDuration.compareTo(other.totalFreezesDuration) != 0) return false
         if (mediaServerRegion != other.mediaServerRegion) return false
         if (videoTrackInfo != other.videoTrackInfo) return false

         // Reached only after all 34 fields have matched, in constructor order, and the checks
         // stop at the first field that differs.
         return true
      }

      /**
       * Folds each of the 34 fields, in the same order as equals, into result = 31 * result +
       * field.hashCode(). Int arithmetic wraps on overflow, which only spreads the hash. For
       * example, with iceConnectionState 2 and connectionState 3, the first two steps give 2 and
       * then 31 * 2 + 3 = 65.
       */
      override fun hashCode(): Int {
         var result = iceConnectionState.hashCode()
         result = 31 * result + connectionState.hashCode()
         // Double.hashCode is derived from the value's bits, which matches the compareTo test in
         // equals. NaN always hashes the same, and 0.0 and -0.0 hash differently.
         result = 31 * result + rtt.hashCode()
         result = 31 * result + totalRTT.hashCode()
         result = 31 * result + responsesReceived.hashCode()
         result = 31 * result + localCandidateType.hashCode()
         result = 31 * result + localRelayProtocol.hashCode()
         result = 31 * result + localProtocol.hashCode()
         result = 31 * result + audioPackets.hashCode()
         result = 31 * result + audioBytes.hashCode()
         result = 31 * result + audioPacketsLost.hashCode()
         result = 31 * result + audioJitter.hashCode()
         result = 31 * result + videoJitter.hashCode()
         result = 31 * result + remoteAudioJitter.hashCode()
         result = 31 * result + videoPackets.hashCode()
         result = 31 * result + videoBytes.hashCode()
         result = 31 * result + videoPacketsLost.hashCode()
         result = 31 * result + nackCount.hashCode()
         result = 31 * result + mediaServerId.hashCode()
         result = 31 * result + mediaServerPublicIP.hashCode()
         result = 31 * result + concealedSamples.hashCode()
         result = 31 * result + silentConcealedSamples.hashCode()
         result = 31 * result + framesDropped.hashCode()
         result = 31 * result + audioTrackInfo.hashCode()
         result = 31 * result + audioQuality.hashCode()
         result = 31 * result + videoQuality.hashCode()
         result = 31 * result + encoderFrames.hashCode()
         result = 31 * result + frameWidth.hashCode()
         result = 31 * result + frameHeight.hashCode()
         result = 31 * result + droppedFrames.hashCode()
         result = 31 * result + totalFrames.hashCode()
         result = 31 * result + totalFreezesDuration.hashCode()
         result = 31 * result + mediaServerRegion.hashCode()
         result = 31 * result + videoTrackInfo.hashCode()
         return result
      }

      /**
       * Prints all 34 fields in constructor order, with Strings shown unquoted. The text therefore
       * contains mediaServerPublicIP and mediaServerId exactly as they are stored, whatever the
       * output ends up in.
       */
      override fun toString(): String {
         return "StreamInfo(iceConnectionState=$iceConnectionState, connectionState=$connectionState, rtt=$rtt, totalRTT=$totalRTT, responsesReceived=$responsesReceived, localCandidateType=$localCandidateType, localRelayProtocol=$localRelayProtocol, localProtocol=$localProtocol, audioPackets=$audioPackets, audioBytes=$audioBytes, audioPacketsLost=$audioPacketsLost, audioJitter=$audioJitter, videoJitter=$videoJitter, remoteAudioJitter=$remoteAudioJitter, videoPackets=$videoPackets, videoBytes=$videoBytes, videoPacketsLost=$videoPacketsLost, nackCount=$nackCount, mediaServerId=$mediaServerId, mediaServerPublicIP=$mediaServerPublicIP, concealedSamples=$concealedSamples, silentConcealedSamples=$silentConcealedSamples, framesDropped=$framesDropped, audioTrackInfo=$audioTrackInfo, audioQuality=$audioQuality, videoQuality=$videoQuality, encoderFrames=$encoderFrames, frameWidth=$frameWidth, frameHeight=$frameHeight, droppedFrames=$droppedFrames, totalFrames=$totalFrames, totalFreezesDuration=$totalFreezesDuration, mediaServerRegion=$mediaServerRegion, videoTrackInfo=$videoTrackInfo)"
      }
   }

    /**
     * Every field is a var with a zero default, so TotalMediaStatsInDelta() is an all-zero
     * starting record. The audio byte counts and both packet-loss counts are Int and wrap to a
     * negative number if summed past 2147483647 with +. The video byte counts are BigInteger and
     * are added with add() without overflow. Each BigInteger("0") default is parsed again for
     * every construction that omits it.
     */
    data class TotalMediaStatsInDelta(
        var totalOutgoingAudioBytesInDelta: Int = 0,
        var totalOutgoingVideoBytesInDelta: BigInteger = BigInteger("0"),
        var totalIncomingAudioBytesInDelta: Int = 0,
        var totalIncomingVideoBytesInDelta: BigInteger = BigInteger("0"),
        var totalAudioPacketLossInDelta: Int = 0,
        var totalVideoPacketLossInDelta: Int = 0
    )

    /**
     * Only localCertificateId and remoteCertificateId may be null. All the other fields, including
     * the DTLS and ICE state strings and selectedCandidatePairId, must be supplied non-null.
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
     * One video RTP statistics record. One class carries both the outbound fields and the inbound
     * fields (the remote inbound-rtp ones), so most fields are nullable and the optional ones
     * default to null. Only ssrc, kind, transportId, mid and the FIR/PLI/NACK counts must always be
     * supplied, whatever the record's direction. Because timeStamp is a constructor property, it
     * takes part in equals and hashCode; changing it while the object sits in a hash-based set or
     * as a map key breaks lookups.
     *
     * Data class whose equals, hashCode and toString are written by hand. Any field added to the
     * constructor must be added to all three, or two records that equals treats as the same could
     * hash differently. The generated copy and componentN still cover every field.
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
        val remoteId: String? = null,
        val mid: String,
        val rid: String? = null,
        val retransmittedPacketsSent: BigInteger? = null,
        val headerBytesSent: BigInteger? = null,
        val retransmittedBytesSent: BigInteger? = null,
        val targetBitrate: Double? = null,
        val framesEncoded: Long? = null,
        val keyFramesEncoded: Long? = null,
        val totalEncodeTime: Double? = null,
        val totalEncodedBytesTarget: BigInteger? = null,
        val frameWidth: Long? = null,
        val frameHeight: Long? = null,
        val framesPerSecond: Double? = null,
        val framesSent: Long? = null,
        val hugeFramesSent: Long? = null,
        val totalPacketSendDelay: Double? = null,
        val qualityLimitationReason: String? = null,
        val qualityLimitationDurations: Map<String, Double>? = null,
        val qualityLimitationResolutionChanges: Long? = null,
        val encoderImplementation: String? = null,
        val firCount: Long,
        val pliCount: Long,
        val nackCount: Long,
        val qpSum: BigInteger? = null,
        val active: Boolean? = null,
        val powerEfficientEncoder: Boolean? = null,
        val scalabilityMode: String? = null,
        val rtxSsrc: Long? = null,
        // inbound stats (Remote inbound-rtp):
        val jitter: Double? = null,
        val packetsLost: Int? = null,
        val packetsReceived: Long? = null,
        val bytesReceived: BigInteger? = null,
        val headerBytesReceived: BigInteger? = null,
        val jitterBufferDelay: Double? = null,
        val jitterBufferTargetDelay: Double? = null,
        val jitterBufferMinimumDelay: Double? = null,
        val jitterBufferEmittedCount: BigInteger? = null,
        val framesReceived: Long? = null,
        val framesDecoded: Long? = null,
        val keyFramesDecoded: Long? = null,
        val framesDropped: Long? = null,
        val totalDecodeTime: Double? = null,
        val totalProcessingDelay: Double? = null,
        val totalAssemblyTime: Double? = null,
        val framesAssembledFromMultiplePackets: Long? = null,
        val totalInterFrameDelay: Double? = null,
        val totalSquaredInterFrameDelay: Double? = null,
        val pauseCount: Long? = null,
        val totalPausesDuration: Double? = null,
        val freezeCount: Long? = null,
        val totalFreezesDuration: Double? = null,
        val minPlayoutDelay: Double? = null,
        // A record built without a timeStamp starts at 0.0 and the caller stamps it after building,
        // so a printed 0.0 means it was never set. It is the only mutable value in the record.
        override var timeStamp: Double = 0.0
    ) : TimeStamped {

        // Nullable doubles are compared as boxed objects (Double.equals), not by IEEE 754 rules.
        override fun equals(other: Any?): Boolean {
            // Comparing a record with itself returns at once, without reading its fields.
            if (this === other) return true
            // Rejects null and any other type, and smart-casts other for the checks that follow.
            if (other !is VideoRTPStats) return false

            // ssrc, kind, transportId, mid and the three feedback counts are non-null, so they
            // compare directly. Every other field may be null on either side.
            if (ssrc != other.ssrc) return false
            if (kind != other.kind) return false
            if (transportId != other.transportId) return false
            if (codecId != other.codecId) return false
            // != on nullable values is null-safe: null equals only null, and two non-null
            // BigIntegers compare by value.
            if (packetsSent != other.packetsSent) return false
            if (bytesSent != other.bytesSent) return false
            if (mediaSourceId != other.mediaSourceId) return false
            if (remoteId != other.remoteId) return false
            if (mid != other.mid) return false
            if (rid != other.rid) return false
            if (retransmittedPacketsSent != other.retransmittedPacketsSent) return false
            if (headerBytesSent != other.headerBytesSent) return false
            if (retransmittedBytesSent != other.retransmittedBytesSent) return false
            // The boxed comparison makes null equal to null but unequal to 0.0. It also agrees
            // with targetBitrate?.hashCode() in hashCode, so records that are equal also hash the
            // same.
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
            // Map equality compares entries, not the map class or insertion order. A LinkedHashMap
            // and a HashMap with the same keys and Double values are therefore equal here.
            if (qualityLimitationDurations != other.qualityLimitationDurations) return false
            if (qualityLimitationResolutionChanges != other.qualityLimitationResolutionChanges) return false
            if (encoderImplementation != other.encoderImplementation) return false
            if (firCount != other.firCount) return false
            if (pliCount != other.pliCount) return false
            if (nackCount != other.nackCount) return false
            if (qpSum != other.qpSum) return false
            if (active != other.active) return false
            if (powerEfficientEncoder != other.powerEfficientEncoder) return false
            if (scalabilityMode != other.scalabilityMode) return false
            if (rtxSsrc != other.rtxSsrc) return false
            if ((jitter as Any?) != (other.jitter as Any?)) return false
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
            // timeStamp is non-null and compared with compareTo. Two samples that differ only in
            // timeStamp are unequal, so comparing content alone needs a.copy(timeStamp = 0.0) ==
            // b.copy(timeStamp = 0.0).
            if (timeStamp.compareTo(other.timeStamp) != 0) return false

            // Reached only when every field has matched, including timeStamp.
            return true
        }

        // Uses the same field order as equals and the same 31-multiplier fold as StreamInfo. A
        // null field adds 0 through ?: 0, so null and a value that hashes to 0 collide; for
        // example, framesEncoded null and 0L both add 0. equals still keeps such records apart.
        override fun hashCode(): Int {
            var result = ssrc.hashCode()
            result = 31 * result + kind.hashCode()
            result = 31 * result + transportId.hashCode()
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
            // Uses Double.hashCode on the boxed value, which matches the boxed comparison in
            // equals, so NaN hashes alike each time.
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
            // A map's hashCode is the sum of its entry hashes, so it does not depend on iteration
            // order, just as the map equality above does not.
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
            // timeStamp is folded in last. Restamping a record changes its hash, and a set that
            // holds it then looks in the wrong bucket.
            result = 31 * result + timeStamp.hashCode()
            return result
        }

        // Written by hand like equals and hashCode: it lists every field in constructor order, so
        // when a constructor field is added or removed, update this list to match, or the output
        // silently drops or misses it.
        override fun toString(): String {
            // Null optional fields print as "null" instead of being left out, so every record
            // prints the same keys in constructor order, with timeStamp last. For example, a
            // record built only from required values shows "remoteId=null" and "rid=null".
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

    /**
     * videoPackets, videoBytes, videoPacketsLost, encoderFrames and outSimulcastPubsStats are
     * required. Because outSimulcastPubsStats comes after defaulted parameters, Kotlin callers who
     * skip any optional value must use named arguments, and Java callers must pass all 24. Fields
     * prefixed in belong to the received side and fields prefixed out to the sending side. An
     * empty outSimulcastPubsStats list is accepted.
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
     * Takes its timeStamp default from System.currentTimeMillis() at construction, like
     * AudioTrackRTCStats, and its Int counters default to 0. Since timeStamp counts in the
     * generated equals, two instances made in different milliseconds are unequal even when both
     * counters match.
     */
    data class VideoTrackRTCStats(
        val framesDropped: Int = 0,
        val framesReceived: Int = 0,
        override var timeStamp: Double = System.currentTimeMillis().toDouble(),
    ) : TimeStamped
}
