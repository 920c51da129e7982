/*
 * Holds one mutable record of timestamps, counters, network candidate details and quality values,
 * with no logic beyond what a Kotlin data class generates. Text fields start as "na", and
 * responsesReceived, availableBitrate, longestReconnection and setupTime start at -1 rather than
 * 0, so an untouched value stays distinct from a measured zero.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.peerconnection

import java.math.BigInteger

/**
 * Every property is a var with a default, so BeaconParams() yields a blank record that callers
 * fill in place. Equality and hashCode cover all 39 fields, so mutating an instance held in a hash
 * set changes its hash. copy() gives an independent snapshot because every field type is
 * immutable.
 */
data class BeaconParams(
    var firstReportTime: Long = 0,
    var lastReportTime: Long = 0,
    var localCandidateType: String = "na",
    var localRelayProtocol: String = "na",
    var localProtocol: String = "na",
    var remoteNetworkPort: String = "na",
    var samplesCount: Int = 0,
    var rttSum: Double = 0.0,
    var totalRTT: Double = 0.0,
    var responsesReceived: BigInteger = BigInteger("-1"),
    var availableBitrate: Double = -1.0,
    var localNetworkType: String = "na",
    var totalSamplesReceived: Int = 0,
    var framesReceived: Int = 0,
    var audioQuality: Int = 0,
    var videoQuality: BigInteger = BigInteger("0"),
    var lastVideoMuteTime: Long = 0,
    var startTime: Long = 0,
    var reason: Int = 0,
    var prevReason: Int = 0,
    var subReason: Int = 0,
    var prevSubReason: Int = 0,
    var sdpStartTime: Long = 0,
    var sdpAcceptTime: Long = 0,
    var mediaPlayTime: Long = 0,
    var lastAudioMuteTime: Long = 0,
    var totalVideoMuteTime: Long = 0,
    var totalAudioMuteTime: Long = 0,
    var successful: Int = 0,
    var attempt: Int = 0,
    var isLastAttempt: Boolean = false,
    var totalSetupTime: Long = 0,
    var videoJitterPrevTransit: Int = 0,
    var disconnectionsCount: Int = 0,
    var longestReconnection: Long = -1,
    var setupTime: Long = -1,
    var thp: String = "na",
)
