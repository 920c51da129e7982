/*
 * Defines the stats module's contract as an interface that extends IKmeModule and carries no
 * members of its own, only nested value types. StreamInfo is a mutable record of connection, audio
 * and video figures: anyone can read its properties, but writes go only through its explicit setX
 * methods. Its equals, hashCode and toString are written by hand and must stay in step with each
 * other and with the property list. TimeStamped asks implementers for a mutable Double timeStamp.
 * TotalMediaStatsInDelta is a data class bundling six byte and packet-loss totals.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

/**
 * Extends IKmeModule, so any implementation must satisfy that contract too; the nested types below
 * are the shapes it uses to report figures.
 */
interface IKmeUserStatsModule : IKmeModule {

    /**
     * A plain class rather than a data class, so there is no generated copy or componentN. Every
     * property starts at zero or an empty string and has a private setter, so outside code can
     * change it only through the public setX methods. Because it is mutable and hashes every
     * field, an instance used as a set element or map key gets a different hashCode after any
     * setter call.
     */
    class StreamInfo {
        var iceConnectionState = 0
            private set
        var connectionState = 0
            private set
        var rtt = 0.0
            private set
        var totalRTT = 0.0
            private set
        /**
         * Counters use differing numeric types: responsesReceived, audioBytes, videoPackets,
         * videoBytes and videoQuality are BigInteger, while audioPackets and nackCount are Long.
         * Changing one type means changing its setter, equals, hashCode and toString together.
         */
        var responsesReceived: BigInteger = BigInteger("0")
            private set
        /**
         * String fields default to an empty string rather than null, so equals and hashCode can
         * call into them without null checks.
         */
        var localCandidateType: String = ""
            private set
        var localRelayProtocol: String = ""
            private set
        var localProtocol: String = ""
            private set
        var audioPackets: Long = 0
            private set
        var audioBytes: BigInteger = BigInteger("0")
            private set
        var audioPacketsLost = 0
            private set
        var audioJitter = 0.0
            private set
        var videoJitter = 0.0
            private set
        var remoteAudioJitter = 0.0
            private set
        var videoPackets: BigInteger = BigInteger("0")
            private set
        var videoBytes: BigInteger = BigInteger("0")
            private set
        var videoPacketsLost = 0
            private set
        var nackCount: Long = 0
            private set
        var mediaServerId: String = ""
            private set
        var mediaServerPublicIP: String = ""
            private set
        /**
         * Sample and frame counters here are Int; framesDropped (Int) and droppedFrames (Long)
         * further down are separate fields, each compared and hashed on its own.
         */
        var concealedSamples = 0
            private set
        var silentConcealedSamples = 0
            private set
        var framesDropped = 0
            private set

        /**
         * This second group of properties is handled exactly like the first: defaulted, privately
         * settable, and included in equals, hashCode and toString.
         */
        var audioTrackInfo: String = ""
            private set
        var audioQuality = 0
            private set
        var videoQuality: BigInteger = BigInteger("0")
            private set
        var encoderFrames: Long = 0
            private set
        var frameWidth: Long = 0
            private set
        var frameHeight: Long = 0
            private set
        var droppedFrames: Long = 0
            private set
        var totalFrames: Long = 0
            private set
        var totalFreezesDuration = 0.0
            private set
        var mediaServerRegion: String = ""
            private set
        var videoTrackInfo: String = ""
            private set

        /**
         * Each setX method stores its argument as given, with no range check, so negative counts
         * or out-of-range states are kept unchanged.
         */
        fun setIceConnectionState(iceConnectionState: Int) {
            this.iceConnectionState = iceConnectionState
        }

        fun setConnectionState(connectionState: Int) {
            this.connectionState = connectionState
        }

        fun setRtt(rtt: Double) {
            this.rtt = rtt
        }

        fun setTotalRTT(totalRTT: Double) {
            this.totalRTT = totalRTT
        }

        /**
         * BigInteger is immutable, so holding the caller's reference means later arithmetic by the
         * caller yields new objects and does not change this field.
         */
        fun setResponsesReceived(responsesReceived: BigInteger) {
            this.responsesReceived = responsesReceived
        }

        fun setLocalCandidateType(localCandidateType: String) {
            this.localCandidateType = localCandidateType
        }

        fun setLocalRelayProtocol(localRelayProtocol: String) {
            this.localRelayProtocol = localRelayProtocol
        }

        fun setLocalProtocol(localProtocol: String) {
            this.localProtocol = localProtocol
        }

        fun setAudioPackets(audioPackets: Long) {
            this.audioPackets = audioPackets
        }

        fun setAudioBytes(audioBytes: BigInteger) {
            this.audioBytes = audioBytes
        }

        fun setAudioPacketsLost(audioPacketsLost: Int) {
            this.audioPacketsLost = audioPacketsLost
        }

        fun setAudioJitter(audioJitter: Double) {
            this.audioJitter = audioJitter
        }

        fun setVideoJitter(videoJitter: Double) {
            this.videoJitter = videoJitter
        }

        fun setRemoteAudioJitter(remoteAudioJitter: Double) {
            this.remoteAudioJitter = remoteAudioJitter
        }

        fun setVideoPackets(videoPackets: BigInteger) {
            this.videoPackets = videoPackets
        }

        fun setVideoBytes(videoBytes: BigInteger) {
            this.videoBytes = videoBytes
        }

        fun setVideoPacketsLost(videoPacketsLost: Int) {
            this.videoPacketsLost = videoPacketsLost
        }

        fun setNackCount(nackCount: Long) {
            this.nackCount = nackCount
        }

        fun setMediaServerId(mediaServerId: String) {
            this.mediaServerId = mediaServerId
        }

        fun setMediaServerPublicIP(mediaServerPublicIP: String) {
            this.mediaServerPublicIP = mediaServerPublicIP
        }

        fun setConcealedSamples(concealedSamples: Int) {
            this.concealedSamples = concealedSamples
        }

        fun setSilentConcealedSamples(silentConcealedSamples: Int) {
            this.silentConcealedSamples = silentConcealedSamples
        }

        fun setFramesDropped(framesDropped: Int) {
            this.framesDropped = framesDropped
        }

        fun setAudioTrackInfo(audioTrackInfo: String) {
            this.audioTrackInfo = audioTrackInfo
        }

        fun setAudioQuality(audioQuality: Int) {
            this.audioQuality = audioQuality
        }

        fun setVideoQuality(videoQuality: BigInteger) {
            this.videoQuality = videoQuality
        }

        fun setEncoderFrames(encoderFrames: Long) {
            this.encoderFrames = encoderFrames
        }

        fun setFrameWidth(frameWidth: Long) {
            this.frameWidth = frameWidth
        }

        fun setFrameHeight(frameHeight: Long) {
            this.frameHeight = frameHeight
        }

        fun setDroppedFrames(droppedFrames: Long) {
            this.droppedFrames = droppedFrames
        }

        fun setTotalFrames(totalFrames: Long) {
            this.totalFrames = totalFrames
        }

        fun setTotalFreezesDuration(totalFreezesDuration: Double) {
            this.totalFreezesDuration = totalFreezesDuration
        }

        fun setMediaServerRegion(mediaServerRegion: String) {
            this.mediaServerRegion = mediaServerRegion
        }

        fun setVideoTrackInfo(videoTrackInfo: String) {
            this.videoTrackInfo = videoTrackInfo
        }

        /**
         * An instance equals itself at once; anything that is not a StreamInfo is unequal. Because
         * a Kotlin class is final unless declared open, the is check matches only StreamInfo
         * itself.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StreamInfo) return false

            // Fields are checked in declaration order and the first mismatch returns false. A
            // newly added property must be checked here and also hashed below, or two objects
            // could be equal yet hash differently.
            if (iceConnectionState != other.iceConnectionState) return false
            if (connectionState != other.connectionState) return false
            // Double fields are compared with compareTo and treated as different on any nonzero
            // result, rather than with ==.
            if (rtt.compareTo(other.rtt) != 0) return false
            if (totalRTT.compareTo(other.totalRTT) != 0) return false
            if (responsesReceived != other.responsesReceived) return false
            if (localCandidateType != other.localCandidateType) return false
            if (localRelayProtocol != other.localRelayProtocol) return false
            if (localProtocol != other.localProtocol) return false
            if (audioPackets != other.audioPackets) return false
            if (audioBytes != other.audioBytes) return false
            if (audioPacketsLost != other.audioPacketsLost) return false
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

            return true
        }

        /**
         * Folds every field into one Int by multiplying the running result by 31 and adding the
         * next field's hash, in the same order as equals. Int overflow wraps silently, which is
         * fine for a hash. Worked case: iceConnectionState = 1 and connectionState = 2 give 31 × 1
         * + 2 = 33. Then rtt = 0.0, whose hash is 0, gives 33 × 31 + 0 = 1023.
         */
        override fun hashCode(): Int {
            var result = iceConnectionState.hashCode()
            result = 31 * result + connectionState.hashCode()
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
         * Lists every property in declaration order as name=value pairs. Strings appear without
         * quotes, and BigInteger values print as their decimal text.
         */
        override fun toString(): String {
            return "StreamInfo(iceConnectionState=$iceConnectionState, connectionState=$connectionState, rtt=$rtt, totalRTT=$totalRTT, responsesReceived=$responsesReceived, localCandidateType=$localCandidateType, localRelayProtocol=$localRelayProtocol, localProtocol=$localProtocol, audioPackets=$audioPackets, audioBytes=$audioBytes, audioPacketsLost=$audioPacketsLost, audioJitter=$audioJitter, videoJitter=$videoJitter, remoteAudioJitter=$remoteAudioJitter, videoPackets=$videoPackets, videoBytes=$videoBytes, videoPacketsLost=$videoPacketsLost, nackCount=$nackCount, mediaServerId=$mediaServerId, mediaServerPublicIP=$mediaServerPublicIP, concealedSamples=$concealedSamples, silentConcealedSamples=$silentConcealedSamples, framesDropped=$framesDropped, audioTrackInfo=$audioTrackInfo, audioQuality=$audioQuality, videoQuality=$videoQuality, encoderFrames=$encoderFrames, frameWidth=$frameWidth, frameHeight=$frameHeight, droppedFrames=$droppedFrames, totalFrames=$totalFrames, totalFreezesDuration=$totalFreezesDuration, mediaServerRegion=$mediaServerRegion, videoTrackInfo=$videoTrackInfo)"
        }
    }

    /**
     * A separate contract: any implementer must expose a readable and writable Double named
     * timeStamp. StreamInfo and TotalMediaStatsInDelta do not implement it.
     */
    interface TimeStamped {
        var timeStamp: Double
    }

    /**
     * Being a data class, it gets equals, hashCode, toString, copy and componentN generated from
     * the six constructor properties, in declaration order. Every parameter has a default, so
     * calling it with no arguments gives all zeros. The audio byte totals are Int while the video
     * byte totals are BigInteger. All fields are var, so the same hash-key caution as for
     * StreamInfo applies after mutation.
     */
    data class TotalMediaStatsInDelta(
        var totalOutgoingAudioBytesInDelta: Int = 0,
        var totalOutgoingVideoBytesInDelta: BigInteger = BigInteger("0"),
        var totalIncomingAudioBytesInDelta: Int = 0,
        var totalIncomingVideoBytesInDelta: BigInteger = BigInteger("0"),
        var totalAudioPacketLossInDelta: Int = 0,
        var totalVideoPacketLossInDelta: Int = 0
    )

}
