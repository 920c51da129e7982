/*
 * Declares a module interface that extends IKmeModule and adds no methods of its own, only two
 * nested data holders for stream statistics.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {

   /**
    * Width is nullable but height is not, so a value can be built with only a height; data-class
    * equality compares both fields, null width included.
    */
   data class Resolution(
      val width: Int?,
      val height: Int
   )

   /**
    * Every field is a non-null var with no default, so all must be supplied at construction;
    * because fields are mutable, equality and hashCode change after edits, so mutated instances
    * misbehave as map keys.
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
   )
}
