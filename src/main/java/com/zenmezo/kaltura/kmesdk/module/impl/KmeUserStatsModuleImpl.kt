/*
 * Gathers WebRTC statistics from each peer connection of the local user (its publisher, the
 * viewers it receives and its screen share), turns the cumulative counters into per-interval
 * values and sends them as one query-string beacon over HTTP. collectBeaconData builds a keyed map
 * of connections and asks each one for a stats report; the callbacks run
 * collectBeaconDataFromReport, and the last of them calls sendBeaconData. sendBeaconData computes
 * bandwidth and builds the query. Each report is parsed by the candidate, audio, video and track
 * helpers, which turn raw RTCStats member maps into typed objects through a Gson round trip. State
 * carried between rounds is bandwidthStats.sampleTime, the beacon counters, and each connection's
 * previousStatsInfo and beaconParams; the first is the baseline for deltas, the second accumulates
 * per-connection totals.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import android.content.Context
import android.util.Log
import com.google.common.math.IntMath
import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
import com.zenmezo.kaltura.kmesdk.util.extensions.RTCStatsType
import com.zenmezo.kaltura.kmesdk.util.extensions.getValues
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion
import java.io.IOException
import java.math.BigInteger
import java.util.Date
import java.util.Locale
import kotlin.math.floor
import kotlin.math.truncate
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.koin.core.inject
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport

/**
 * One instance holds sentBeaconsCount and lastBeaconsSyncTime across calls, so the "count" and
 * "delta" beacon fields only advance while the same instance keeps being used.
 */
internal class KmeUserStatsModuleImpl: KmeStatsModule(), IKmeUserStatsModule {

    /**
     * Number of beacons actually sent so far. It is written into the beacon before it is
     * incremented, so the first beacon reports 0. It only grows when at least one stream was
     * sampled.
     */
    private var sentBeaconsCount: Int = 0
    /**
     * Wall-clock time in ms of the last beacon that was sent. The value 0 means none has been sent
     * yet, and the "delta" field is then reported as 0.
     */
    private var lastBeaconsSyncTime: Long = 0

    /**
     * Injected through Koin; used to serialize RTCStats member maps to JSON and read them back as
     * the typed stats classes declared on IKmeUserStatsModule.
     */
    private val gson: Gson by inject()
    
    /**
     * Runs one sampling round: each connection is asked for stats asynchronously, and the beacon
     * is assembled only after every connection has answered. millis is taken once, so every
     * connection in the round shares the same sample time.
     */
    override fun collectBeaconData(
        publisher: IKmePeerConnection?, viewers: Map<String, IKmePeerConnection>,
        screenSharer: IKmePeerConnection?, isSimulcast: Boolean,
        rtcVersion: KmeRtcVersion?, userAnalyticsID: Long,
        roomSessionID: Long, shouldSendBeacon: Boolean
    ) {
        val millis = System.currentTimeMillis()
        // On the very first round the sample time starts at now, so secondsFromLastSample is 0 and
        // sendBeaconData reports both bandwidth figures as -1.
        if (bandwidthStats.sampleTime == 0L) {
            bandwidthStats.sampleTime = millis
        }
        // Integer division truncates, e.g. 2,999 ms since the last sample gives 2 seconds, and
        // anything under 1,000 ms gives 0.
        val secondsFromLastSample = (millis - bandwidthStats.sampleTime) / 1000
        // Viewers keep their own keys. The publisher is keyed by the own user id and the screen
        // share by the own id plus "_desk"; collectBeaconDataFromReport relies on that suffix to
        // recognise the screen share. A viewer entry with the own user id would be replaced by the
        // publisher.
        val totalPCs = mutableMapOf<String, IKmePeerConnection>()
        totalPCs.putAll(viewers)
        if (publisher != null) {
            totalPCs[ownUserID.toString()] = publisher
        }
        if (screenSharer != null) {
            totalPCs["${ownUserID}_desk"] = screenSharer
        }
        // Returns before any stats are requested, so no beacon is built and sampleTime keeps its
        // current value.
        if (totalPCs.isEmpty()) {
            Log.i("Analytics--->>", "No peer connections to report in userStats")
            return
        }
        // Keys of the connections whose reports were processed. Its size becomes "streamsCount"
        // and decides whether the beacon is sent at all.
        val successfulStreamSamples = arrayListOf<String>()

        // One list per metric. Each processed connection appends at most one value per list, in
        // callback order, and sendBeaconData joins each list with commas into a single query
        // parameter. The key strings must match the ones used in collectBeaconDataFromReport. A
        // list that nothing fills joins to an empty string, and that parameter is left out of the
        // query.
        val statsInfoPerMetric = mutableMapOf(
            Pair("audioDetected", mutableListOf<Any>()),
            Pair("iceConnectionStates", mutableListOf<Any>()),
            Pair("connectionState", mutableListOf<Any>()),
            Pair("audioState", mutableListOf<Any>()),
            Pair("videoState", mutableListOf<Any>()),
            Pair("streamErrors", mutableListOf<Any>()),
            Pair("rtt", mutableListOf<Any>()),
            Pair("localCandidateType", mutableListOf<Any>()),
            Pair("localRelayProtocol", mutableListOf<Any>()),
            Pair("localProtocol", mutableListOf<Any>()),
            Pair("audioPackets", mutableListOf<Any>()),
            Pair("audioBytes", mutableListOf<Any>()),
            Pair("audioPacketsLost", mutableListOf<Any>()),
            Pair("audioJitter", mutableListOf<Any>()),
            Pair("videoJitter", mutableListOf<Any>()),
            Pair("remoteAudioJitter", mutableListOf<Any>()),
            Pair("videoPackets", mutableListOf<Any>()),
            Pair("videoBytes", mutableListOf<Any>()),
            Pair("videoPacketsLost", mutableListOf<Any>()),
            Pair("nacks", mutableListOf<Any>()),
            Pair("nackCountDelta", mutableListOf<Any>()),
            Pair("concealedSamples", mutableListOf<Any>()),
            Pair("silentConcealedSamples", mutableListOf<Any>()),
            Pair("framesDropped", mutableListOf<Any>()),
            Pair("totalFrames", mutableListOf<Any>()),
            Pair("mediaServerId", mutableListOf<Any>()),
            Pair("remotePeerIP", mutableListOf<Any>()),
            Pair("audioTracksInfo", mutableListOf<Any>()),
            Pair("videoTracksInfo", mutableListOf<Any>()),
            Pair("audioQuality", mutableListOf<Any>()),
            Pair("videoQuality", mutableListOf<Any>()),
            Pair("msSessionIds", mutableListOf<Any>()),
            Pair("msHandleIds", mutableListOf<Any>()),
            Pair("closeReasons", mutableListOf<Any>()),
            Pair("smoothness", mutableListOf<Any>()),
            Pair("fps", mutableListOf<Any>()),
            Pair("res", mutableListOf<Any>()),
            Pair("videoQualityScore", mutableListOf<Any>())
        )

        // Byte and packet-loss deltas summed over all connections of this round. sendBeaconData
        // uses them for the bandwidth figures.
        val totalMediaStatsInDelta = IKmeUserStatsModule.TotalMediaStatsInDelta()
        // The count of connections is fixed before any callback runs. The round completes when the
        // number of finished callbacks reaches it, so a connection whose getRTCStats never calls
        // back stops the beacon for this round.
        val pcCount = totalPCs.size
        var reportsCount = 0
        totalPCs.forEach { (userID, pc) ->
            pc.getRTCStats { statsReport ->
                collectBeaconDataFromReport(
                    pc, userID, statsReport, successfulStreamSamples,
                    statsInfoPerMetric, isSimulcast,
                    totalMediaStatsInDelta, millis, secondsFromLastSample
                )
                // Incremented even when collectBeaconDataFromReport returned early, so a skipped
                // connection still counts toward completing the round.
                reportsCount++
                if (reportsCount == pcCount) {
                    // Only the callback that brings the count up to pcCount sends, so each round
                    // produces at most one beacon.
                    sendBeaconData(
                        millis, totalMediaStatsInDelta, secondsFromLastSample, viewers,
                        shouldSendBeacon, screenSharer, successfulStreamSamples,
                        roomSessionID, userAnalyticsID, rtcVersion,
                        statsInfoPerMetric
                    )
                }
            }
        }
    }

    /**
     * Turns the round's totals into bandwidth, moves the sample time forward and, when asked to,
     * builds and sends the query string. The bandwidth state is updated even when shouldSendBeacon
     * is false.
     */
    private fun sendBeaconData(
        currentTime: Long,
        totalMediaStatsInDelta: IKmeUserStatsModule.TotalMediaStatsInDelta,
        secondsFromLastSample: Long,
        viewers: Map<String, IKmePeerConnection>,
        shouldSendBeacon: Boolean,
        screenSharer: IKmePeerConnection?,
        successfulStreamSamples: List<String>,
        roomSessionID: Long,
        userAnalyticsID: Long,
        rtcVersion: KmeRtcVersion?,
        statsInfoPerMetric: Map<String, List<Any>>
    ) {
        // The next round measures its elapsed seconds from this round's start time.
        bandwidthStats.sampleTime = currentTime
        // Bytes times 8 gives bits. Video bytes are BigInteger. Audio bytes are multiplied as
        // plain numbers and converted afterwards.
        val totalIncomingBits = totalMediaStatsInDelta.totalIncomingVideoBytesInDelta * BigInteger("8") +
                (totalMediaStatsInDelta.totalIncomingAudioBytesInDelta * 8).toBigInteger()
        val totalOutgoingBits = totalMediaStatsInDelta.totalOutgoingVideoBytesInDelta * BigInteger("8") +
                (totalMediaStatsInDelta.totalOutgoingAudioBytesInDelta * 8).toBigInteger()
        // Kbps is bits divided by seconds, then by 1,000, with integer division. For example,
        // 500,000 video bytes over 4 seconds gives 4,000,000 bits, then 1,000,000 per second, then
        // 1,000 Kbps.
        if (secondsFromLastSample != 0L) {
            bandwidthStats.incoming =
                totalIncomingBits / secondsFromLastSample.toBigInteger() / BigInteger("1000")
            bandwidthStats.outgoing =
                totalOutgoingBits / secondsFromLastSample.toBigInteger() / BigInteger("1000")
        } else {
            // -1 marks a round with no whole second elapsed, which always happens on the first
            // round.
            bandwidthStats.incoming = BigInteger("-1")
            bandwidthStats.outgoing = BigInteger("-1")
        }
        Log.i(
            "Analytics--->>",
            "@@#Total incoming bandwidth: ${bandwidthStats.incoming} Kbps. " +
                    "Total outgoing bandwidth: ${bandwidthStats.outgoing} Kbps. " +
                    "Total Packets lost: ${totalMediaStatsInDelta.totalAudioPacketLossInDelta + totalMediaStatsInDelta.totalVideoPacketLossInDelta} packets. " +
                    "Video packets: ${totalMediaStatsInDelta.totalVideoPacketLossInDelta}, " +
                    "Audio packets: ${totalMediaStatsInDelta.totalAudioPacketLossInDelta}. " +
                    "Last sample was $secondsFromLastSample seconds ago. " +
                    "Number of peer connections: ${viewers.size + 1}"
        )
        // The fields added below are mixed in types (numbers, strings, BigInteger). Each one is
        // rendered with toString when the query is built.
        if (shouldSendBeacon) {
            val beaconData = mutableMapOf<String, Any?>()
            beaconData["sessionId"] = statsSessionID
            beaconData["userId"] = ownUserID
            beaconData["roomId"] = internalDataModule.mainRoomId
            beaconData["companyId"] = internalDataModule.companyId
            // Counts the participants the participant module knows in the main room, not the
            // connections.
            beaconData["participantsCount"] =
                participantModule.getParticipants(internalDataModule.mainRoomId).size
            beaconData["viewerPC"] = viewers.size
            beaconData["publishingScreen"] = checkScreenSharingStatus(screenSharer)
            // Seconds since the epoch, truncated from the round's millisecond timestamp.
            beaconData["syncTime"] = currentTime / 1000
            beaconData["streamsCount"] = successfulStreamSamples.size
            // The connection keys joined with commas, with the screen share appearing as its
            // "_desk" key.
            beaconData["streamIds"] = successfulStreamSamples.joinToString(",")
            beaconData["env"] = hostname
            // Whole seconds since the last sent beacon, as a Double. For example, 112,700 ms minus
            // 100,000 ms is 12.7, floored to 12.0, which appears as "12.0" in the query. Before
            // any beacon has been sent it is the Int 0.
            beaconData["delta"] = if (lastBeaconsSyncTime > 0L) {
                floor((currentTime.toDouble() - lastBeaconsSyncTime) / 1000)
            } else 0
            beaconData["count"] = sentBeaconsCount
            beaconData["room_session_id"] = roomSessionID
            beaconData["user_session_id"] = userAnalyticsID
            // The recorder flag is sent as 1 or 0 rather than as a boolean.
            beaconData["isRec"] = if (isRecorder) 1 else 0
            beaconData["appVersion"] = internalDataModule.appVersion
            beaconData["secondsFromLastSample"] = secondsFromLastSample
            beaconData["totalIncomingBandwidth"] = bandwidthStats.incoming
            beaconData["totalOutgoingBandwidth"] = bandwidthStats.outgoing
            // When no RTC version is given, "na" is stored, and the filter below then drops the
            // field.
            beaconData["rtc_v"] = rtcVersion?.value ?: "na"
            // Each metric list becomes one comma-separated value, for example "3,3,1" for three
            // connections. None of the metric names clashes with the fixed keys above.
            statsInfoPerMetric.forEach { (metric, values) ->
                beaconData[metric] = values.joinToString(",")
            }
            // Empty and missing values are reported as "na" and left out of the query
            val params = beaconData.mapNotNull { (key, value) ->
                val valueStr = value?.toString()?.takeIf { it.isNotEmpty() } ?: "na"
                // A null value, an empty string and the literal "na" all lead to the pair being
                // omitted. Individual "na" entries inside a joined metric list are kept.
                if (valueStr != "na") "$key=$valueStr" else null
            }.joinToString("&")
            // Nothing is sent, and neither counter moves, when no connection reached the sampling
            // step. lastBeaconsSyncTime and sentBeaconsCount change only after the request is
            // queued.
            if (successfulStreamSamples.size > 0) {
                reportMonitoringStats("userStats", params, internalDataModule.appVersion)
                lastBeaconsSyncTime = currentTime
                sentBeaconsCount++
            }
        }
    }

    /**
     * Matches the mediaDeviceState strings exactly and case-sensitively. It is used only for
     * participants that are not the screen share.
     */
    private fun getMediaState(mediaState: String): Int {
        // LIVE = 1, other live/unlive states = 2, anything else = 0
        return when (mediaState) {
            "LIVE" -> 1
            "MUTED_LIVE", "UNLIVE", "DISABLED_LIVE",
            "MUTED_UNLIVE", "DISABLED_UNLIVE" -> 2
            else -> 0
        }
    }

    /**
     * Processes one connection's report. It uses the connection's previous snapshot as the
     * baseline, fills a fresh snapshot and appends one value per metric. It adds byte and loss
     * deltas to the round totals, and it stores the fresh snapshot as the next baseline.
     */
    private fun collectBeaconDataFromReport(
        peerConnection: IKmePeerConnection?, userID: String, statsReport: RTCStatsReport,
        successfulStreamSamples: MutableList<String>,
        statsInfoPerMetric: Map<String, MutableList<Any>>,
        isSimulcast: Boolean,
        totalMediaStatsInDelta: IKmeUserStatsModule.TotalMediaStatsInDelta,
        millis: Long, secondsFromLastSample: Long
    ) {
        // A null connection adds nothing to the round, but still counts as a finished callback in
        // collectBeaconData.
        if (peerConnection == null) {
            return
        }
        // The key is recorded before the participant lookup, so a connection that is skipped below
        // still appears in streamIds and streamsCount.
        successfulStreamSamples.add(userID)

        val beaconParams = peerConnection.beaconParams

        // samplesCount and the report times live on the connection object and accumulate over its
        // lifetime. firstReportTime is set once, while it is still 0, and lastReportTime is
        // refreshed on every sample.
        beaconParams.samplesCount += 1
        if (beaconParams.firstReportTime.toInt() == 0) {
            beaconParams.firstReportTime = Date().time
        }
        beaconParams.lastReportTime = Date().time

        // The baseline for a connection's first sample has zero counters, so its first deltas
        // equal the full cumulative values from WebRTC.
        var statsInfo = IKmeUserStatsModule.StreamInfo(
            0, 0, 0.0, 0.0, BigInteger("-1"), "na", "na", "na", 0L, BigInteger("0"),
            0, 0.0, 0.0, 0.0, BigInteger("0"), BigInteger("0"), 0, 0L, "na", "na",
            0, 0, 0, "na", 0, BigInteger("0"), -1L, -1L, -1L, -1L, -1L, -1.0, "na", "na"
        )
        // The snapshot for this sample starts from the same defaults. Fields that no branch below
        // sets keep them.
        var currentStatsInfo = IKmeUserStatsModule.StreamInfo(
            0, 0, 0.0, 0.0, BigInteger("-1"), "na", "na", "na", 0L, BigInteger("0"),
            0, 0.0, 0.0, 0.0, BigInteger("0"), BigInteger("0"), 0, 0L, "na", "na",
            0, 0, 0, "na", 0, BigInteger("0"), -1L, -1L, -1L, -1L, -1L, -1.0, "na", "na"
        )
        // The stored snapshot from the previous round replaces the default baseline. This is the
        // object that every delta below is subtracted from.
        peerConnection.previousStatsInfo?.apply {
            statsInfo = this
        }

        // Keys must be numeric user ids, optionally followed by "_desk"; toLong throws on anything
        // else. Exactly one of participant and ownParticipant is looked up.
        val participant: KmeParticipant?
        var ownParticipant: KmeParticipant?
        if (!userID.contains("_desk")) {
            participant = participantModule.getParticipant(userID.toLong())
            ownParticipant = null
        } else {
            // Takes the text before "_desk", so "7_desk" resolves to the own participant 7.
            val userIDActual = userID.substring(0, userID.indexOf("_desk"))
            ownParticipant = participantModule.getParticipant(userIDActual.toLong())
            participant = null
        }

        // Returns before any metric is appended and before previousStatsInfo is replaced, so the
        // next round still measures against the older baseline.
        if (participant == null && ownParticipant == null) {
            Log.e("Analytics--->>", "Couldn't find user $userID in participantModule")
            return
        }

        // For the screen share, user is the own participant, and its publisher flag then drives
        // every direction choice below.
        val user = participant ?: ownParticipant!!

        // The `!!` requires that the report values contain no nulls.
        val statsArray = ArrayList<RTCStats>()
        statsReport.getValues().forEach {
            statsArray.add(it!!)
        }

        // Media device states and speaking indication
        if (participant != null) {
            participant.micState?.let {
                statsInfoPerMetric["audioState"]?.add(getMediaState(it.mediaDeviceState))
            }
            participant.webcamState?.let {
                statsInfoPerMetric["videoState"]?.add(getMediaState(it.mediaDeviceState))
            }
            statsInfoPerMetric["audioDetected"]?.add(if (participant.isSpeaking) 1 else 0)
        } else {
            statsInfoPerMetric["audioState"]?.add(0)
            statsInfoPerMetric["videoState"]?.add(0)
            statsInfoPerMetric["audioDetected"]?.add(0)
        }

        // Server address and id come from the connection object and fall back to "na". The region
        // comes from the participant.
        currentStatsInfo.mediaServerPublicIP = peerConnection.mediaServerIP ?: "na"
        currentStatsInfo.mediaServerId = peerConnection.mediaServerId ?: "na"
        currentStatsInfo.mediaServerRegion = user.regionId.toString()
        // Both state codes come from the companion mappings, where 0 stands for a null or unmapped
        // state.
        currentStatsInfo.iceConnectionState = iceConnectionStateToNumber(peerConnection.iceConnectionState)
        currentStatsInfo.connectionState = connectionStateToNumber(peerConnection.connectionState)

        // This flag picks outbound RTP stats for a publisher and inbound RTP stats otherwise. It
        // also decides whether the byte deltas count as outgoing or incoming.
        val isPublisher = user.isPublisher()
        val activeCandidatesInfo = getActiveCandidatesInfo(statsArray, isPublisher)

        currentStatsInfo.localCandidateType = activeCandidatesInfo.localCandidateType
        currentStatsInfo.localRelayProtocol = activeCandidatesInfo.localRelayProtocol
        currentStatsInfo.localProtocol = activeCandidatesInfo.localProtocol

        // The candidate details are also kept on the connection's beaconParams, which outlives
        // this call.
        beaconParams.localCandidateType = activeCandidatesInfo.localCandidateType
        beaconParams.localRelayProtocol = activeCandidatesInfo.localRelayProtocol
        beaconParams.localProtocol = activeCandidatesInfo.localProtocol
        beaconParams.remoteNetworkPort = activeCandidatesInfo.remoteNetworkPort

        currentStatsInfo.rtt = activeCandidatesInfo.rtt
        currentStatsInfo.totalRTT = activeCandidatesInfo.totalRTT
        currentStatsInfo.responsesReceived = activeCandidatesInfo.responsesReceived

        // rttSum adds this sample's RTT in ms. A sample without a current RTT adds -1.0, because
        // getActiveCandidatesInfo uses -1.0 for a missing RTT.
        beaconParams.rttSum += currentStatsInfo.rtt
        beaconParams.totalRTT = currentStatsInfo.totalRTT
        beaconParams.responsesReceived = currentStatsInfo.responsesReceived

        beaconParams.availableBitrate = activeCandidatesInfo.availableBitrate
        beaconParams.localNetworkType = activeCandidatesInfo.localNetworkType

        // Missing packet, byte, loss and jitter values become 0 in the snapshot. remoteAudioJitter
        // is -1.0 for a viewer.
        val audioStatsInfo = getAudioStats(statsArray, isPublisher)
        currentStatsInfo.audioPackets = audioStatsInfo.audioPackets ?: 0
        currentStatsInfo.audioBytes = audioStatsInfo.audioBytes ?: BigInteger("0")
        currentStatsInfo.audioPacketsLost = audioStatsInfo.audioPacketsLost ?: 0
        currentStatsInfo.audioJitter = audioStatsInfo.audioJitter ?: 0.0
        currentStatsInfo.remoteAudioJitter = audioStatsInfo.remoteAudioJitter

        // video section
        val videoStatsInfo = getVideoStats(statsArray, isPublisher, isSimulcast)
        // A simulcast publisher reports summed counters over all its layers. The per-layer fields
        // come from the first layer marked active in outSimulcastPubsStats, checked in the h, m, l
        // slot order. Dropped frames and freeze duration are set to -1 there. With no active layer
        // those fields keep their defaults.
        if (isPublisher && isSimulcast) {
            currentStatsInfo.videoBytes = videoStatsInfo.videoBytes
            currentStatsInfo.encoderFrames = videoStatsInfo.encoderFrames
            currentStatsInfo.videoPackets = videoStatsInfo.videoPackets
            currentStatsInfo.videoPacketsLost = videoStatsInfo.videoPacketsLost
            val encoderFramesDelta = currentStatsInfo.encoderFrames - statsInfo.encoderFrames
            val activeStreamIndex = videoStatsInfo.outSimulcastPubsStats.indexOfFirst { it.active }
            if (activeStreamIndex != -1) {
                val activeStream = videoStatsInfo.outSimulcastPubsStats[activeStreamIndex]
                currentStatsInfo.nackCount = activeStream.nackCount
                currentStatsInfo.videoJitter = activeStream.jitter
                currentStatsInfo.frameWidth = activeStream.frameWidth
                currentStatsInfo.frameHeight = activeStream.frameHeight
                currentStatsInfo.totalFrames = activeStream.framesSent
                currentStatsInfo.droppedFrames = -1
                currentStatsInfo.totalFreezesDuration = -1.0
            }
        } else {
            // Single-stream path: nullable fields from getVideoStats fall back to 0. The packet,
            // byte and loss counters are -1 when no matching video stats entry was found.
            currentStatsInfo.videoPackets = videoStatsInfo.videoPackets
            currentStatsInfo.videoBytes = videoStatsInfo.videoBytes
            currentStatsInfo.videoPacketsLost = videoStatsInfo.videoPacketsLost
            currentStatsInfo.nackCount = videoStatsInfo.nackCount ?: 0
            currentStatsInfo.videoJitter = videoStatsInfo.jitter ?: 0.0
            currentStatsInfo.encoderFrames = videoStatsInfo.encoderFrames
            currentStatsInfo.frameWidth = videoStatsInfo.frameWidth ?: 0
            currentStatsInfo.frameHeight = videoStatsInfo.frameHeight ?: 0
            currentStatsInfo.droppedFrames = videoStatsInfo.droppedFrames ?: 0
            currentStatsInfo.totalFrames = videoStatsInfo.frames ?: 0
            currentStatsInfo.totalFreezesDuration = videoStatsInfo.inTotalFreezeDuration ?: 0.0
            val encoderFramesDelta = currentStatsInfo.encoderFrames - statsInfo.encoderFrames
            val totalFreezeDuration = videoStatsInfo.inTotalFreezeDuration
            if (totalFreezeDuration != null && totalFreezeDuration != -1.0) {
                val freezeDurationDelta = totalFreezeDuration - statsInfo.totalFreezesDuration
            }
        }

        // The permission string is read from the participant's general permissions.
        // getMediaTracksInfo reads the local video track only when this string is exactly "on".
        val enableMobileVideo =
            user.userPermissions?.general?.enableMobileVideo
        val mediaTracksInfo = getMediaTracksInfo(peerConnection, enableMobileVideo)
        currentStatsInfo.audioTrackInfo = mediaTracksInfo.audioTrackInfo
        currentStatsInfo.videoTrackInfo = mediaTracksInfo.videoTrackInfo

        // A receiver's quality comes from track stats, with integer arithmetic. For audio, 480
        // concealed out of 48,000 samples gives 100 - 1 = 99. For video, 3 dropped out of 300
        // frames gives 100 - 1 = 99. Either one is -1 when nothing has been received.
        if (!isPublisher) {
            // Read track stats
            val videoTrackStats = getVideoTrackRTCStats(statsArray)
            currentStatsInfo.framesDropped = videoTrackStats.framesDropped
            val audioTrackStats = getAudioTrackRTCStats(statsArray)
            currentStatsInfo.concealedSamples = audioTrackStats.concealedSamples
            currentStatsInfo.silentConcealedSamples = audioTrackStats.silentConcealedSamples
            currentStatsInfo.audioQuality = if (audioTrackStats.totalSamplesReceived > 0) 100 - currentStatsInfo.concealedSamples * 100 / audioTrackStats.totalSamplesReceived else -1 //audiotrack_quality
            currentStatsInfo.videoQuality = if (videoTrackStats.framesReceived > 0) (100 - videoTrackStats.framesDropped * 100 / videoTrackStats.framesReceived).toBigInteger() else BigInteger("-1")
            beaconParams.totalSamplesReceived = audioTrackStats.totalSamplesReceived
            beaconParams.framesReceived = videoTrackStats.framesReceived
        } else {
            // Publisher quality is derived from the outgoing packet loss and NACKs
            val audioPackets: Long? = audioStatsInfo.audioPackets
            val audioPacketsLost: Int? = audioStatsInfo.audioPacketsLost
            currentStatsInfo.audioQuality = if (audioPackets != null && audioPacketsLost != null && audioPackets.toInt() > 0) 100 - audioPacketsLost * 100 / audioPackets.toInt() else -1 //audio_quality
            // Video quality here is based on NACKs. For example, 50 NACKs over 1,000 packets gives
            // 100 - 5 = 95. The simulcast result of getVideoStats carries a null nackCount, so
            // simulcast publishers get -1.
            val ifVideoPacketsToSimulcast = videoStatsInfo.videoPackets > BigInteger("0") && videoStatsInfo.nackCount != null
            currentStatsInfo.videoQuality = if (ifVideoPacketsToSimulcast) BigInteger("100") - BigInteger("100") * videoStatsInfo.nackCount!!.toBigInteger() / videoStatsInfo.videoPackets else BigInteger("-1")
        }
        // The latest quality values are also kept on the connection for use outside this beacon.
        beaconParams.videoQuality = currentStatsInfo.videoQuality
        beaconParams.audioQuality = currentStatsInfo.audioQuality

        // Deltas against the baseline snapshot. For example, a previous videoBytes of 1,000,000
        // and a current value of 1,250,000 add 250,000 to the round total.
        val audioBytesDelta = currentStatsInfo.audioBytes.toInt() - statsInfo.audioBytes.toInt()
        val videoBytesDelta = currentStatsInfo.videoBytes - statsInfo.videoBytes
        val audioPacketLostDelta = currentStatsInfo.audioPacketsLost - statsInfo.audioPacketsLost
        val videoPacketLostDelta = currentStatsInfo.videoPacketsLost - statsInfo.videoPacketsLost


        // The publisher's bytes, and the screen share's when the own participant is a publisher,
        // count as outgoing. Everything else counts as incoming.
        if (isPublisher) {
            totalMediaStatsInDelta.totalOutgoingAudioBytesInDelta += audioBytesDelta
            totalMediaStatsInDelta.totalOutgoingVideoBytesInDelta += videoBytesDelta
        } else {
            totalMediaStatsInDelta.totalIncomingAudioBytesInDelta += audioBytesDelta
            totalMediaStatsInDelta.totalIncomingVideoBytesInDelta += videoBytesDelta
        }

        // Packet loss is summed regardless of direction. sendBeaconData uses it only in its log
        // line.
        totalMediaStatsInDelta.totalAudioPacketLossInDelta += audioPacketLostDelta
        totalMediaStatsInDelta.totalVideoPacketLossInDelta += videoPacketLostDelta

        // From here on, each list gets exactly one entry for this connection, so position n in
        // every list refers to the same connection.
        statsInfoPerMetric["iceConnectionStates"]?.add(currentStatsInfo.iceConnectionState)
        statsInfoPerMetric["connectionState"]?.add(currentStatsInfo.connectionState)

        statsInfoPerMetric["mediaServerId"]?.add(currentStatsInfo.mediaServerId)
        statsInfoPerMetric["remotePeerIP"]?.add(currentStatsInfo.mediaServerPublicIP)

        statsInfoPerMetric["localCandidateType"]?.add(currentStatsInfo.localCandidateType)
        statsInfoPerMetric["localRelayProtocol"]?.add(currentStatsInfo.localRelayProtocol)
        statsInfoPerMetric["localProtocol"]?.add(currentStatsInfo.localProtocol)
        statsInfoPerMetric["rtt"]?.add(currentStatsInfo.rtt)

        // Packet counts are reported as deltas. The "nacks" entry is cumulative and
        // "nackCountDelta" is the change since the baseline.
        statsInfoPerMetric["audioPackets"]?.add(currentStatsInfo.audioPackets - statsInfo.audioPackets)
        statsInfoPerMetric["audioBytes"]?.add(audioBytesDelta)
        statsInfoPerMetric["videoPackets"]?.add(currentStatsInfo.videoPackets - statsInfo.videoPackets)
        statsInfoPerMetric["videoBytes"]?.add(videoBytesDelta)
        statsInfoPerMetric["nacks"]?.add(currentStatsInfo.nackCount)
        statsInfoPerMetric["nackCountDelta"]?.add(currentStatsInfo.nackCount - statsInfo.nackCount)

        statsInfoPerMetric["audioTracksInfo"]?.add(currentStatsInfo.audioTrackInfo)
        statsInfoPerMetric["videoTracksInfo"]?.add(currentStatsInfo.videoTrackInfo)
        statsInfoPerMetric["audioQuality"]?.add(currentStatsInfo.audioQuality)
        statsInfoPerMetric["videoQuality"]?.add(currentStatsInfo.videoQuality)
        statsInfoPerMetric["audioPacketsLost"]?.add(audioPacketLostDelta)
        // Rounded to 4 decimals with Locale.US so that the decimal separator is always a dot and
        // never clashes with the commas that separate list entries; for example, 0.0123456 becomes
        // 0.0123.
        statsInfoPerMetric["audioJitter"]?.add(
            String.format(Locale.US, "%.4f", currentStatsInfo.audioJitter).toDouble()
        )
        statsInfoPerMetric["videoJitter"]?.add(
            String.format(Locale.US, "%.4f", currentStatsInfo.videoJitter).toDouble()
        )
        statsInfoPerMetric["remoteAudioJitter"]?.add(
            String.format(Locale.US, "%.4f", currentStatsInfo.remoteAudioJitter).toDouble()
        )
        statsInfoPerMetric["videoPacketsLost"]?.add(videoPacketLostDelta)
        // Concealed samples and frame counts are sent as deltas. Fields that a branch above left
        // at their defaults give a delta against the baseline defaults.
        statsInfoPerMetric["concealedSamples"]?.add(currentStatsInfo.concealedSamples - statsInfo.concealedSamples)
        statsInfoPerMetric["silentConcealedSamples"]?.add(currentStatsInfo.silentConcealedSamples - statsInfo.silentConcealedSamples)
        statsInfoPerMetric["framesDropped"]?.add(currentStatsInfo.framesDropped - statsInfo.framesDropped)
        statsInfoPerMetric["totalFrames"]?.add(currentStatsInfo.totalFrames - statsInfo.totalFrames)

        // Media server handle and session ids fall back to 0 when the connection has none.
        statsInfoPerMetric["msHandleIds"]
            ?.add(peerConnection.mediaServerHandleID ?: 0L)
        statsInfoPerMetric["msSessionIds"]
            ?.add(peerConnection.mediaServerSessionID ?: 0L)
        // Saved last, so the next round's deltas are measured from this sample. An early return
        // above leaves the older snapshot in place.
        peerConnection.previousStatsInfo = currentStatsInfo

    }


    /**
     * Uses only the first "track" stats entry of kind audio. If there is none, the class defaults
     * are returned.
     */
    private fun getAudioTrackRTCStats(statsArray: List<RTCStats>): IKmeUserStatsModule.AudioTrackRTCStats {
        val trackStats = findStatsByTypeAndKind<IKmeUserStatsModule.AudioTrackRTCStats>(
            statsArray, RTCStatsType.TRACK, "audio"
        )
        if (trackStats.isNotEmpty()) {
            return IKmeUserStatsModule.AudioTrackRTCStats(
                trackStats[0].concealedSamples, trackStats[0].totalSamplesReceived,
                trackStats[0].silentConcealedSamples, trackStats[0].timeStamp
            )
        }
        return IKmeUserStatsModule.AudioTrackRTCStats()

    }

    /**
     * Uses only the first "track" stats entry of kind video, and the class defaults otherwise. The
     * viewer quality formula treats zero framesReceived as unknown.
     */
    private fun getVideoTrackRTCStats(statsArray: List<RTCStats>)
            : IKmeUserStatsModule.VideoTrackRTCStats {
        val trackStats = findStatsByTypeAndKind<IKmeUserStatsModule.VideoTrackRTCStats>(
            statsArray, RTCStatsType.TRACK, "video"
        )
        if (trackStats.isNotEmpty()) {
            return IKmeUserStatsModule.VideoTrackRTCStats(
                trackStats[0].framesDropped, trackStats[0].framesReceived, trackStats[0].timeStamp
            )
        }

        return IKmeUserStatsModule.VideoTrackRTCStats()
    }


    /**
     * Describes the selected ICE candidate pair. If no pair is selected, or neither of its
     * candidates is found, an all-default ActiveCandidatesInfo is returned. Local-only fields
     * become "na" or -1 when the local candidate is missing, and the same holds for the remote
     * side.
     */
    private fun getActiveCandidatesInfo(
        statsArray: List<RTCStats>, isPublisher: Boolean
    ): IKmeUserStatsModule.ActiveCandidatesInfo {
        val icePairs = getActiveIcePair(statsArray)
        val activeCandidatesPair = icePairs.activeCandidatePair
        val localCandidate = icePairs.localCandidate
        val remoteCandidate = icePairs.remoteCandidate
        if (activeCandidatesPair == null || (localCandidate == null && remoteCandidate == null)) {
            return IKmeUserStatsModule.ActiveCandidatesInfo()
        }
        // Candidate type, relay protocol and port are decoded by calcIceCandidateType. The result
        // is non-null exactly when the candidate is.
        val localIceCandidateData = if (localCandidate != null) calcIceCandidateType(localCandidate) else null
        val remoteIceCandidateData = if (remoteCandidate != null) calcIceCandidateType(remoteCandidate) else null
        val localCandidateType = if (localCandidate != null) localIceCandidateData!!.iceCandidateType else "na"
        val localRelayProtocol = if (localCandidate != null) localIceCandidateData!!.relayType else "na"
        val localProtocol = if (localCandidate != null) localCandidate.protocol else "na"
        val localNetworkType = if (localCandidate != null) localCandidate.networkType else "na"
        // The port comes from the local candidate's "turn:" URL, so it is "na" for non-relay
        // candidates.
        val remoteNetworkPort = if (localCandidate != null) localIceCandidateData!!.remotePort else "na"
        val remoteCandidateType = if (remoteCandidate != null) remoteIceCandidateData!!.iceCandidateType else "na"
        val remoteCandidateProtocol = if (remoteCandidate != null) remoteCandidate.protocol else "na"
        // Round trip times are reported in seconds, converted to ms
        val rtt = if (activeCandidatesPair.currentRoundTripTime != null) activeCandidatesPair.currentRoundTripTime * 1000 else -1.0
        val totalRTT = if (activeCandidatesPair.totalRoundTripTime != null) activeCandidatesPair.totalRoundTripTime * 1000 else -1.0
        val responsesReceived = activeCandidatesPair.responsesReceived ?: BigInteger("-1")
        // The bitrate estimate follows the direction of the connection: outgoing for a publisher
        // and incoming otherwise.
        val availableBitrate = if (isPublisher) {
            activeCandidatesPair.availableOutgoingBitrate ?: -1.0
        } else {
            activeCandidatesPair.availableIncomingBitrate ?: -1.0
        }
        val bytesReceived = activeCandidatesPair.bytesReceived
        val bytesSent = activeCandidatesPair.bytesSent
        // Average RTT in seconds, truncated to 2 decimals, and then toInt drops the fraction. For
        // example, 2.5 s over 2 responses gives 1.25, then 1.25, then 1.
        val averageRttCandidatesPair = if (activeCandidatesPair.totalRoundTripTime != null && activeCandidatesPair.responsesReceived != null) {
            truncateToNDecimalDigits(
                activeCandidatesPair.totalRoundTripTime / activeCandidatesPair.responsesReceived.toDouble(),
                2
            ).toInt()
        } else -1
        val candidatesPairState = activeCandidatesPair.state
        val localCandidateId = activeCandidatesPair.localCandidateId
        val remoteCandidateId = activeCandidatesPair.remoteCandidateId
        val mLocalAddress = if (localCandidate != null) localCandidate.ip else "na"
        val mLocalPort = if (localCandidate != null) localCandidate.port else -1
        val mRemoteAddress = if (remoteCandidate != null) remoteCandidate.ip else "na"
        val mRemotePort = if (remoteCandidate != null) remoteCandidate.port else -1
        val mRemoteNetworkType =
            remoteCandidate?.networkType ?: "na"
        val mRemoteRelayProtocol =
            remoteCandidate?.relayProtocol ?: "na"

        return IKmeUserStatsModule.ActiveCandidatesInfo(
            localCandidateType, localRelayProtocol, localProtocol,
            localNetworkType, remoteNetworkPort, remoteCandidateType,
            remoteCandidateProtocol, rtt, totalRTT, responsesReceived,
            availableBitrate, bytesReceived, bytesSent, averageRttCandidatesPair,
            candidatesPairState, localCandidateId, remoteCandidateId,
            mLocalAddress, mLocalPort, mRemoteAddress, mRemotePort,
            mRemoteNetworkType, mRemoteRelayProtocol
        )
    }

    /**
     * Follows the chain transport, then selectedCandidatePairId, then the candidate-pair with that
     * id, then the local and remote candidates it references. Each step scans the whole report and
     * stops the chain when its link is missing. When several entries match, the last one read
     * wins.
     */
    private fun getActiveIcePair(statsArray: List<RTCStats>): IKmeUserStatsModule.ActiveIcePairs {
        var activeCandidatesPair: IKmeUserStatsModule.CandidatePair? = null
        var localCandidate: IKmeUserStatsModule.IceCandidate? = null
        var getRemoteCandidate: IKmeUserStatsModule.IceCandidate? = null
        var selectedCandidatePairId: String? = null

        var transport: IKmeUserStatsModule.TransportStats? = null
        // When a report has several transport entries, the last one in the report is used.
        statsArray.forEach { value ->
            if (value.type == "transport") {
                transport = gson.fromJson(
                    gson.toJson(value.members),
                    IKmeUserStatsModule.TransportStats::class.java
                )
            }
        }

        if (transport != null && transport!!.selectedCandidatePairId != null) {
            selectedCandidatePairId = transport!!.selectedCandidatePairId
            statsArray.forEach { value ->
                if (value.type == "candidate-pair" && value.id == selectedCandidatePairId) {
                    activeCandidatesPair = gson.fromJson(
                        gson.toJson(value.members),
                        IKmeUserStatsModule.CandidatePair::class.java
                    )
                }
            }


            // Each candidate is searched for only when the pair names it. The result may hold the
            // pair with one or both candidates missing.
            if (activeCandidatesPair != null) {
                if (activeCandidatesPair!!.remoteCandidateId != null) {
                    statsArray.forEach { value ->
                        if (value.type == "remote-candidate" && value.id == activeCandidatesPair!!.remoteCandidateId) {
                            getRemoteCandidate = gson.fromJson(
                                gson.toJson(value.members),
                                IKmeUserStatsModule.IceCandidate::class.java
                            )
                        }
                    }
                }
                if (activeCandidatesPair!!.localCandidateId != null) {
                    statsArray.forEach { value ->
                        if (value.type == "local-candidate" && value.id == activeCandidatesPair!!.localCandidateId) {
                            localCandidate = gson.fromJson(
                                gson.toJson(value.members),
                                IKmeUserStatsModule.IceCandidate::class.java
                            )
                        }
                    }
                }
            }
        }

        return IKmeUserStatsModule.ActiveIcePairs(
            activeCandidatesPair, localCandidate, getRemoteCandidate
        )
    }

    /**
     * Reads the first outbound RTP video entry for a publisher, or the first inbound one for a
     * viewer. A publisher's loss, jitter and RTT come from the first remote-inbound video entry.
     * Every field starts at -1, and that default is returned when no entry matches or an Error is
     * caught.
     */
    private fun getVideoStats(
        statsArray: List<RTCStats>,
        isPublisher: Boolean, isSimulcast: Boolean
    ): IKmeUserStatsModule.VideoStats {

        val videoStats = IKmeUserStatsModule.VideoStats(
            BigInteger("-1"), BigInteger("-1"), -1, -1L, -1L,
            -1L, -1L, -1.0, -1L, -1L,
            -1L, -1L, -1L, -1L, -1.0,
            -1.0, -1.0, -1.0, -1,
            ArrayList(), -1
        )
        try {
            val outVideoStatsInfo: List<IKmeUserStatsModule.VideoRTPStats> =
                findStatsByTypeAndKind<IKmeUserStatsModule.VideoRTPStats>(
                    statsArray,
                    if (isPublisher) RTCStatsType.OUTBOUND_RTP else RTCStatsType.INBOUND_RTP,
                    "video"
                )

            val inVideoStatsInfo: List<IKmeUserStatsModule.RemoteInboundRTP> =
                findStatsByTypeAndKind<IKmeUserStatsModule.RemoteInboundRTP>(
                    statsArray,
                    RTCStatsType.REMOTE_INBOUND_RTP,
                    "video"
                )
            val hasInVideoStatsInfo = inVideoStatsInfo.isNotEmpty()
            // A simulcast publisher has one outbound entry per layer, so the layers are combined
            // in simulcastGetPublisherVideoStats instead of using only the first entry.
            if (isPublisher && isSimulcast) {//simulcast general video stats
                return simulcastGetPublisherVideoStats(
                    outVideoStatsInfo,
                    hasInVideoStatsInfo,
                    inVideoStatsInfo
                )
            } else {
                if (outVideoStatsInfo.isNotEmpty()) {
                    val outVideoStats = outVideoStatsInfo[0]
                    val inVideoStats = if (hasInVideoStatsInfo) inVideoStatsInfo[0] else null

                    // These required counters are dereferenced with `!!`: packets, bytes and
                    // frames sent for a publisher, and received and decoded for a viewer.
                    val videoPackets: BigInteger =
                        if (isPublisher) outVideoStats.packetsSent!! else outVideoStats.packetsReceived!!.toBigInteger()
                    val videoBytes: BigInteger =
                        if (isPublisher) outVideoStats.bytesSent!! else outVideoStats.bytesReceived!!
                    var videoPacketsLost: Int = 0
                    // A sender cannot measure its own loss. The publisher's figure comes from the
                    // remote-inbound report and stays 0 without one.
                    if (isPublisher) {
                        // publisher's packet loss comes from the remote inbound stats
                        if (hasInVideoStatsInfo) {
                            videoPacketsLost = inVideoStats!!.packetsLost
                        }
                    } else {
                        videoPacketsLost = outVideoStats.packetsLost!!
                    }
                    val encoderFrames: Long =
                        if (isPublisher) outVideoStats.framesEncoded!! else outVideoStats.framesDecoded!!


                    val nackCount = outVideoStats.nackCount
                    val pliCount = outVideoStats.pliCount
                    val firCount = outVideoStats.firCount
                    // jitter is converted to ms
                    var jitter = if (!isPublisher) {
                        if (outVideoStats.jitter == null) -1.0 else outVideoStats.jitter * 1000
                    } else {
                        if (!hasInVideoStatsInfo) -1.0 else inVideoStats!!.jitter * 1000
                    }
                    jitter = truncate(jitter)
                    val frameWidth: Long = outVideoStats.frameWidth ?: -1
                    val frameHeight: Long = outVideoStats.frameHeight ?: -1
                    val frames: Long =
                        (if (isPublisher) outVideoStats.framesSent else outVideoStats.framesReceived) ?: -1

                    // The frame drop, frame count and freeze fields exist only for received video.
                    // For a publisher they are -1.
                    val droppedFrames: Long = if (!isPublisher) outVideoStats.framesDropped ?: -1
                    else -1
                    val decodeErrorFrames: Long = if (!isPublisher) outVideoStats.framesDropped ?: -1
                    else -1
                    val corruptedFrames: Long = if (!isPublisher) outVideoStats.framesReceived ?: -1
                    else -1
                    var totalFreezeCount: Long = -1
                    if (!isPublisher) {
                        if ((outVideoStats.freezeCount != null)) {
                            totalFreezeCount = outVideoStats.freezeCount
                        }
                    }

                    val totalFreezeDurationInSeconds =
                        if (!isPublisher) outVideoStats.totalFreezesDuration ?: -1.0
                        else -1.0
                    // in seconds
                    val jitterBufferDelay =
                        if (!isPublisher) outVideoStats.jitterBufferDelay ?: -1.0
                        else -1.0

                    // RTT figures exist only for a publisher with a remote-inbound report. The
                    // current RTT is truncated to whole ms, and the measurement count is -1
                    // otherwise.
                    val roundTripTime =
                        if (!isPublisher || !hasInVideoStatsInfo) -1.0
                        else truncate(inVideoStats!!.roundTripTime * 1000)
                    val totalRoundTripTime =
                        if (!isPublisher || !hasInVideoStatsInfo) -1.0
                        else inVideoStats!!.totalRoundTripTime * 1000
                    val roundTripTimeMeasurements =
                        if (!isPublisher || !hasInVideoStatsInfo) -1
                        else inVideoStats!!.roundTripTimeMeasurements

                    return IKmeUserStatsModule.VideoStats(
                        videoPackets, videoBytes, videoPacketsLost,
                        encoderFrames, nackCount, pliCount,
                        firCount, jitter,
                        frameWidth, frameHeight, droppedFrames, corruptedFrames, decodeErrorFrames,
                        totalFreezeCount, totalFreezeDurationInSeconds, jitterBufferDelay,
                        roundTripTime, totalRoundTripTime, roundTripTimeMeasurements,
                        ArrayList(), frames
                    )
                }
            }
        } catch (e: Error) {
            Log.e("Analytics--->>", "getVideoStats() exception gathering stats. exception: $e")
        }
        // Reached when no matching outbound or inbound video entry exists, or after a caught
        // Error, so callers see -1 counters.
        return videoStats
    }

    /**
     * Takes the first outbound (publisher) or inbound (viewer) audio entry. A publisher's loss and
     * jitter come from the first remote-inbound audio entry, or are 0 without one. Audio jitter is
     * passed on in the unit reported, with no ms conversion.
     */
    private fun getAudioStats(
        statsArray: List<RTCStats>, isPublisher: Boolean
    ): IKmeUserStatsModule.AudioStats {
        val statsInfo: List<IKmeUserStatsModule.AudioRTPStats> =
            findStatsByTypeAndKind<IKmeUserStatsModule.AudioRTPStats>(
                statsArray,
                if (isPublisher) RTCStatsType.OUTBOUND_RTP else RTCStatsType.INBOUND_RTP,
                "audio"
            )

        val inAudioStatsInfo: List<IKmeUserStatsModule.RemoteInboundRTP> =
            findStatsByTypeAndKind<IKmeUserStatsModule.RemoteInboundRTP>(
                statsArray,
                RTCStatsType.REMOTE_INBOUND_RTP,
                "audio"
            )
        if (statsInfo.isNotEmpty()) {
            val outAudioStats = statsInfo[0]

            val audioPackets: Long? = if (isPublisher) outAudioStats.packetsSent?.toLong() else outAudioStats.packetsReceived
            val audioBytes: BigInteger? = if (isPublisher) outAudioStats.bytesSent else outAudioStats.bytesReceived
            val audioPacketsLost: Int? =
                if (isPublisher) {
                    if (inAudioStatsInfo.isNotEmpty()) inAudioStatsInfo[0].packetsLost else 0
                } else outAudioStats.packetsLost
            val audioJitter: Double? =
                if (isPublisher) {
                    if (inAudioStatsInfo.isNotEmpty()) inAudioStatsInfo[0].jitter else 0.0
                } else outAudioStats.jitter
            // For a publisher, remote jitter repeats the remote-inbound jitter. A viewer always
            // gets -1.0.
            val remoteAudioJitter: Double =
                if (isPublisher) {
                    if (inAudioStatsInfo.isNotEmpty()) inAudioStatsInfo[0].jitter else 0.0
                } else -1.0
            return IKmeUserStatsModule.AudioStats(
                audioPackets, audioBytes, audioPacketsLost, audioJitter,
                remoteAudioJitter, outAudioStats.timeStamp
            )
        }
        // With no matching audio entry, every value is zero, so the caller's deltas become
        // negative against a non-zero baseline.
        return IKmeUserStatsModule.AudioStats(0, BigInteger("0"), 0, 0.0, 0.0, 0.0)
    }

    /**
     * Keeps the entries whose type matches and whose "kind" member equals kind; entries without a
     * "kind" member never match. The member map is serialized to JSON and parsed as T, which is
     * why T must be reified.
     */
    private inline fun <reified T: IKmeUserStatsModule.TimeStamped> findStatsByTypeAndKind(
        statsArray: List<RTCStats>, statName: RTCStatsType, kind: String
    ): MutableList<T> {
        val filtered = statsArray
            .filter { (it.type == statName.type) }
            .filter { it.members["kind"] == kind }
        val result = filtered.map {
            gson.fromJson(
                gson.toJson(it.members),
                T::class.java
            )
        }.toMutableList()
        // result was mapped one-to-one from filtered, so the indexes line up. timeStamp receives
        // the report's timestamp in microseconds.
        filtered.forEachIndexed { index, rtcStats ->
            result[index].timeStamp = rtcStats.timestampUs
        }
        return result
    }

    companion object {
        /**
         * One OkHttp client, shared by every instance, so requests reuse its connection pool and
         * dispatcher.
         */
        private val client: OkHttpClient = OkHttpClient()

        /**
         * The stats endpoint, from the stats_url setting; each stats type is a path below it.
         */
        private val statsUrl: String
            get() = KmeKoinContext.getKoin().get<Context>().getString(R.string.stats_url)

        /**
         * Maps the peer connection state to a numeric code. Code 4 is never produced here. Codes
         * 1–3 and 5–7 equal iceConnectionStateToNumber's for the same-named states, and null or
         * any other state gives 0.
         */
        fun connectionStateToNumber(connectionState: PeerConnection.PeerConnectionState?): Int {
            when (connectionState) {
                PeerConnection.PeerConnectionState.NEW -> {
                    return 1
                }
                PeerConnection.PeerConnectionState.CONNECTING -> {
                    return 2
                }
                PeerConnection.PeerConnectionState.CONNECTED -> {
                    return 3
                }
                PeerConnection.PeerConnectionState.DISCONNECTED -> {
                    return 5
                }
                PeerConnection.PeerConnectionState.FAILED -> {
                    return 6
                }
                PeerConnection.PeerConnectionState.CLOSED -> {
                    return 7
                }
                else -> {
                    return 0
                }
            }
        }

        /**
         * Maps the ICE connection state to a numeric code from 1 to 7, in the order NEW, CHECKING,
         * CONNECTED, COMPLETED, DISCONNECTED, FAILED, CLOSED. null gives 0.
         */
        fun iceConnectionStateToNumber(iceConnectionState: PeerConnection.IceConnectionState?): Int {
            when (iceConnectionState) {
                PeerConnection.IceConnectionState.NEW -> {
                    return 1
                }
                PeerConnection.IceConnectionState.CHECKING -> {
                    return 2
                }
                PeerConnection.IceConnectionState.CONNECTED -> {
                    return 3
                }
                PeerConnection.IceConnectionState.COMPLETED -> {
                    return 4
                }
                PeerConnection.IceConnectionState.DISCONNECTED -> {
                    return 5
                }
                PeerConnection.IceConnectionState.FAILED -> {
                    return 6
                }
                PeerConnection.IceConnectionState.CLOSED -> {
                    return 7
                }
                else -> {
                    return 0
                }
            }
        }

        /**
         * Cuts toward zero instead of rounding. For example, 1.23789 with 2 places becomes
         * 123.789, then 123, then 1.23, and -1.239 becomes -1.23.
         */
        private fun truncateToNDecimalDigits(num: Double, numDecimalPlaces: Int): Double {
            val mul = IntMath.pow(10, numDecimalPlaces).toDouble()
            return truncate(num * mul) / mul
        }

        /**
         * Normalizes the candidate type and relay protocol to the IKmeUserStatsModule enum
         * strings. Unknown values stay NA and produce a warning log.
         */
        private fun calcIceCandidateType(iceCandidate: IKmeUserStatsModule.IceCandidate)
                : IKmeUserStatsModule.IceCandidateData {
            var remotePort = "na"
            val uri = iceCandidate.url
            // Only local candidates whose URL uses the exact "turn:" scheme yield a port. Without
            // a '?' after the last ':', the port stays "na".
            if (!iceCandidate.isRemote && uri != null) {
                if (uri.startsWith("turn:")) {
                    // port lies between the last ':' and the last '?'
                    val portStart = uri.lastIndexOf(':')
                    val portEnd = uri.lastIndexOf('?')
                    if (portEnd > portStart) {
                        remotePort = uri.substring(portStart + 1, portEnd)
                    }
                }
            }
            var iceCandidateType = IKmeUserStatsModule.IceCandidateType.NA.str
            var relayType = IKmeUserStatsModule.IceRelayType.NA.str
            // Matching is case-insensitive and accepts both the short and the spelled-out WebRTC
            // type names.
            when (iceCandidate.candidateType.uppercase()) {
                "SRFLX" -> iceCandidateType = IKmeUserStatsModule.IceCandidateType.Srflx.str
                "SERVERREFLEXIVE" -> iceCandidateType = IKmeUserStatsModule.IceCandidateType.Srflx.str
                "PRFLX" -> iceCandidateType = IKmeUserStatsModule.IceCandidateType.Prflx.str
                "PEERREFLEXIVE" -> iceCandidateType = IKmeUserStatsModule.IceCandidateType.Prflx.str
                "RELAY" -> iceCandidateType = IKmeUserStatsModule.IceCandidateType.Relay.str
                "HOST" -> iceCandidateType = IKmeUserStatsModule.IceCandidateType.Host.str
                else -> {
                    Log.w("Analytics--->>", "Unknown ice candidate type : " + iceCandidate.candidateType)
                }
            }
            // The relay protocol is decoded only for relay candidates. Every other type keeps
            // relayType as NA.
            if (iceCandidateType == IKmeUserStatsModule.IceCandidateType.Relay.str) {
                if (iceCandidate.relayProtocol == null){
                    Log.w("Analytics--->>", "No relayProtocol in ice candidate: $iceCandidate")
                }
                else {
                    when (iceCandidate.relayProtocol.uppercase()) {
                        "UDP" -> relayType = IKmeUserStatsModule.IceRelayType.UDP.str
                        "TCP" -> relayType = IKmeUserStatsModule.IceRelayType.TCP.str
                        "TLS" -> relayType = IKmeUserStatsModule.IceRelayType.TLS.str
                        else -> {
                            Log.w("Analytics--->>", "Unknown ice relayProtocol: " + iceCandidate.relayProtocol)
                        }
                    }
                }
            }
            return IKmeUserStatsModule.IceCandidateData(iceCandidateType, relayType, remotePort)
        }

        /**
         * DISCONNECTED and FAILED fall through to 3.
         */
        private fun checkScreenSharingStatus(screenSharer: IKmePeerConnection?): Int {
            //Not found/Closed=0, Connected/Completed=1, Connecting=2, other states=3
            if (screenSharer == null) {
                return 0
            }
            return when (screenSharer.iceConnectionState) {
                null -> 0
                PeerConnection.IceConnectionState.CONNECTED,
                PeerConnection.IceConnectionState.COMPLETED -> 1
                PeerConnection.IceConnectionState.NEW,
                PeerConnection.IceConnectionState.CHECKING -> 2
                PeerConnection.IceConnectionState.CLOSED -> 0
                else ->  3
            }
        }

        /**
         * Builds the URL as the stats endpoint, then the type name, then "?" and the query. The
         * GET is sent asynchronously on OkHttp's dispatcher, so this returns immediately.
         */
        fun reportMonitoringStats(statsTypeName: String, params: String, appVersion: String?) {

            val appName = "KMEMA"
            // The user agent combines the fixed app name, the app version and the platform's
            // http.agent system property. A null appVersion appears as "null".
            val agent =
                appName + " ExampleVendor/" + appVersion + " (" + System.getProperty("http.agent") + ")"
            val request = Request.Builder()
                .url(statsUrl + statsTypeName + "?" + params)
                .header("User-agent", agent)
                .build()
            Log.d("KMERoom--->>", "Going to send monitoring stats of type $statsTypeName and params $params")
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A failed request is only logged. It is not retried, and the caller's
                    // counters have already advanced.
                    Log.e("KMERoom--->>", "Error sending monitoring stats: $e")
                }

                override fun onResponse(call: Call, response: Response) {
                    // Closing the response releases its connection back to the shared client's
                    // pool; the body is never read.
                    response.close()
                }
            })
        }

        /**
         * Encodes each local track as "<state ordinal>;<enabled 1 or 0>", where LIVE is ordinal 0
         * and ENDED ordinal 1. A live enabled track gives "0;1", and a missing track gives "1;0".
         */
        private fun getMediaTracksInfo(
            peerConnection: IKmePeerConnection?,
            enableMobileVideo: String?
        ): IKmeUserStatsModule.MediaTracksInfo {
            var videoTrackState = MediaStreamTrack.State.ENDED
            var audioTrackState = MediaStreamTrack.State.ENDED
            var videoTrackIsEnabled = false
            var audioTrackIsEnabled = false
            var videoTrack: MediaStreamTrack? = null

            if (peerConnection != null) {
                // The equals call is case-sensitive, so only exactly "on" reads the local video
                // track.
                videoTrack = if (enableMobileVideo?.equals("on", false) == true) {
                    peerConnection.localVideoTrack
                } else {
                    null
                }
                if (videoTrack != null) {

                    videoTrackState = videoTrack.state()
                    videoTrackIsEnabled = videoTrack.enabled()
                }
                val audioTrack = peerConnection.localAudioTrack
                if (audioTrack != null) {
                    audioTrackState = audioTrack.state()
                    audioTrackIsEnabled = audioTrack.enabled()
                }
            }
            var atiVideoTrackIsEnabled = 0
            var atiAudioTrackIsEnabled = 0
            if (videoTrackIsEnabled) {
                atiVideoTrackIsEnabled = 1
            }
            if (audioTrackIsEnabled) {
                atiAudioTrackIsEnabled = 1
            }
            return IKmeUserStatsModule.MediaTracksInfo(
                audioTrackState.ordinal.toString()
                        + ";" + atiAudioTrackIsEnabled,
                videoTrackState.ordinal.toString()
                        + ";" + atiVideoTrackIsEnabled
            )
        }

        /**
         * 'x' is the rid given to a stream that has no rid of its own. g_qualityLimLogCount is
         * shared by all instances and throttles the mismatch log below to one in every 20
         * occurrences.
         */
        private var k_singleRID = 'x'
        private var g_qualityLimLogCount = 0

       /**
        * Combines a simulcast publisher's outbound layers. It fills three slots for the high, mid
        * and low layers, which start inactive. It sums bytes, packets, loss and encoded frames
        * over all layers. The first layer's quality-limitation data is returned.
        */
       private fun simulcastGetPublisherVideoStats(
            statInfoList: List<IKmeUserStatsModule.VideoRTPStats>,
            hasRemoteInboundStats: Boolean,
            remoteInboundStats: List<IKmeUserStatsModule.RemoteInboundRTP>
        ): IKmeUserStatsModule.VideoStats {
            val publishStreamStats: MutableList<IKmeUserStatsModule.PublishStreamStats> =
                mutableListOf(
                    IKmeUserStatsModule.PublishStreamStats(false, false, 'h'),
                    IKmeUserStatsModule.PublishStreamStats(false, false, 'm'),
                    IKmeUserStatsModule.PublishStreamStats(false, false, 'l')
                )
            val emptyQualityLimitationReasonsDurations = IKmeUserStatsModule.QualityLimitationReasonsDurations(
                -1.0,-1.0,-1.0,-1.0
            )
            var e: Error? = null
            try {
                var totalBytes = BigInteger("0")
                var totalVideoPackets = BigInteger("0")
                var qualityLimitationStats: IKmeUserStatsModule.QualityLimitationStats? = null
                var totalPacketsLost = 0
                var totalFramesEncoded = 0L
                var hasAllRids = true
                var streamsOnCount = 0

                val dimensionsAndStats: MutableList<IKmeUserStatsModule.DimensionAndStats> =
                    ArrayList()
                if (statInfoList.isNotEmpty()) {
                    for ((i, streamExtraInfo) in statInfoList.withIndex()) {
                        // Remote-inbound entries are paired with outbound layers by list position.
                        // A layer past the end of that list gets -1 for loss, jitter and RTT.
                        val isInStatsAvailable = hasRemoteInboundStats && i < remoteInboundStats.size
                        val streamInfoInStats = if (isInStatsAvailable) {
                            remoteInboundStats[i]
                        } else {
                            null
                        }

                        val receivedFrameWidth = streamExtraInfo.frameWidth ?: -1.0.toLong()
                        val receivedFramesPerSecond = streamExtraInfo.framesPerSecond ?: -1.0
                        val receivedFramesEncoded = streamExtraInfo.framesEncoded

                        val streamOnStatus = if (streamExtraInfo.frameWidth?.toDouble()?.isNaN() == true) {
                            !(receivedFramesEncoded != null && receivedFramesEncoded.toDouble().isNaN()) && receivedFramesEncoded!! > 0
                        } else {
                            // A layer's own active flag decides whether it is on. Without that
                            // flag, a frame width above 0 marks it as on.
                            streamExtraInfo.active ?: (receivedFrameWidth > 0)
                        }

                        //get simulcast stream title (rid)
                        var streamRid = streamExtraInfo.rid?.toCharArray()?.get(0)
                        if (streamRid == null) {
                            if (streamExtraInfo.frameWidth?.toDouble()?.isNaN() == true) {
                                hasAllRids = false
                                streamRid = k_singleRID //simulcast stream without rid
                            }
                            else {
                                // Layers without a rid are named by position, counted from the low
                                // end. With 3 layers, i = 0, 1, 2 gives 'h', 'm', 'l'. With 2
                                // layers they get 'm' and 'l', a single layer is 'l', and with
                                // more than 3 the extra leading ones get 'n'.
                                streamRid = when (3 - statInfoList.size + i) {
                                    0 -> 'h'
                                    1 -> 'm'
                                    2 -> 'l'
                                    else -> 'n'
                                }
                            }
                        }

                        val stream = IKmeUserStatsModule.PublishStreamStats(
                            streamOnStatus,
                            true,
                            streamRid,
                            receivedFrameWidth,
                            streamExtraInfo.frameHeight ?: -1.0.toLong(),
                            streamExtraInfo.framesSent ?: -1.0.toLong(),
                            receivedFramesPerSecond,
                            receivedFramesEncoded,
                            streamExtraInfo.bytesSent,
                            streamExtraInfo.packetsSent,
                            if (isInStatsAvailable) streamInfoInStats!!.packetsLost else -1,
                            if (isInStatsAvailable) truncate(streamInfoInStats!!.jitter * 1000) else -1.0,
                            if (isInStatsAvailable) truncate(streamInfoInStats?.roundTripTime!! * 1000) else -1.0,
                            streamExtraInfo.nackCount,
                            streamExtraInfo.pliCount,
                            streamExtraInfo.firCount
                        )
                        if (stream.active) {
                            streamsOnCount++
                        }
                        // The first layer's quality limitation is kept. A later layer that differs
                        // only triggers a throttled error log.
                        val streamQualityLimitationStats = parseQualityLimitationStats(streamExtraInfo)
                        if (qualityLimitationStats == null) {
                            qualityLimitationStats = streamQualityLimitationStats
                        } else {
                            if (streamQualityLimitationStats.reason != qualityLimitationStats.reason ||
                                streamQualityLimitationStats.str != qualityLimitationStats.str) {
                                if (g_qualityLimLogCount % 20 == 0) { //log limitation value only 1 of 20 times to limit output
                                    Log.e("Analytics--->>", "simulcastGetPublisherVideoStats() Quality limitation is not the same for each simulcast stream. " +
                                            "current stream rid:${stream.rid}" +
                                            ", Reason:${streamQualityLimitationStats.reason}-Prev:${qualityLimitationStats.reason}" +
                                            ", Durations:${streamQualityLimitationStats.str}-Prev:${qualityLimitationStats.str}"
                                    )
                                }
                                g_qualityLimLogCount++
                            }
                        }
                        // Null byte and packet counts count as 0 in the totals. Loss counts as -1
                        // for layers without remote stats, and that -1 is added too.
                        totalBytes = totalBytes.plus(stream.totalBytes ?: BigInteger("0"))
                        totalVideoPackets = totalVideoPackets.plus(stream.totalVideoPackets ?: BigInteger("0"))
                        totalPacketsLost += stream.totalPacketsLost
                        totalFramesEncoded += stream.framesEncoded ?: 0

                        // The dimension is the pixel count, for example 1280 × 720 = 921,600. It
                        // is -1 when either side is unknown.
                        dimensionsAndStats.add(
                            IKmeUserStatsModule.DimensionAndStats(
                                if (stream.frameWidth != -1L && stream.frameHeight != -1L)
                                    stream.frameWidth * stream.frameHeight else -1,
                                stream
                            )
                        )
                    }

                    // When every layer has a rid, each goes into the slot named by its rid. A
                    // layer with any other rid, such as 'n', is not placed.
                    if (hasAllRids) {
                        dimensionsAndStats.forEach {
                            when (it.stats.rid) {
                                'h'  -> publishStreamStats[0] = it.stats
                                'm'  -> publishStreamStats[1] = it.stats
                                'l'  -> publishStreamStats[2] = it.stats
                            }
                        }
                    }
                    else {
                        //some simulcast streams has no rids. set rids by dimension, the biggest goes first.
                        dimensionsAndStats.sortedByDescending { it.dimension }
                        // Slots are assigned by the number of active layers, using the entries of
                        // dimensionsAndStats in list order. The rid on the stored stats object is
                        // overwritten. With 0 active layers, or more than 3, all slots keep their
                        // inactive defaults.
                        when (streamsOnCount) {
                            1 -> {//1 stream is on
                                // A single active layer with known dimensions goes into the low
                                // slot. With unknown dimensions it goes into the high slot under
                                // the no-rid marker.
                                if (dimensionsAndStats[0].dimension != -1L) {
                                    publishStreamStats[2] = dimensionsAndStats[0].stats//low res
                                    publishStreamStats[2].rid = 'l' //set rid
                                }
                                else {
                                    publishStreamStats[0] = dimensionsAndStats[0].stats
                                    publishStreamStats[0].rid = k_singleRID //single stream without rid
                                }
                            }
                            2 -> {//2 streams are on
                                publishStreamStats[1] = dimensionsAndStats[0].stats
                                publishStreamStats[1].rid = 'm'//set middle rid
                                publishStreamStats[2] = dimensionsAndStats[1].stats
                                publishStreamStats[2].rid = 'l'//set low rid
                            }
                            3 -> {//3 streams are on
                                publishStreamStats[0] = dimensionsAndStats[0].stats
                                publishStreamStats[0].rid = 'h'//set high rid
                                publishStreamStats[1] = dimensionsAndStats[1].stats
                                publishStreamStats[1].rid = 'm'//set middle rid
                                publishStreamStats[2] = dimensionsAndStats[2].stats
                                publishStreamStats[2].rid = 'l'//set low rid
                            }
                        }
                    }
                }

                // Only the totals, the slot list and the quality-limitation data are filled. Every
                // per-layer field is null, and collectBeaconDataFromReport reads those values from
                // the slots instead.
                return IKmeUserStatsModule.VideoStats(
                    totalVideoPackets, totalBytes, totalPacketsLost,
                    totalFramesEncoded, null, null,
                    null, null,
                    null, null, null,
                    null, null, null,
                    null, null, null,
                    null, null, publishStreamStats,
                    null,
                    qualityLimitationStats?.reason ?: "",
                    qualityLimitationStats?.str ?: "",
                    qualityLimitationStats?.value ?: emptyQualityLimitationReasonsDurations
                )
            } catch (ex: Error) {
                e = ex
            }
            // Reached only after a caught Error, because the try block returns on success. The
            // result then has -1 counters and an empty slot list.
            Log.e("Analytics--->>", "simulcastGetPublisherVideoStats() exception gathering stats. exception: $e")
            return IKmeUserStatsModule.VideoStats(
                BigInteger("-1"), BigInteger("-1"), -1, -1L,
                null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                ArrayList(), null, "", "", emptyQualityLimitationReasonsDurations
            )

        }

        /**
         * Reads the four duration entries, using -1.0 for any missing key or a missing map. str
         * has the form "none:12.5, bw:0.0, cpu:-1.0, other:-1.0". A missing reason becomes an
         * empty string.
         */
        private fun parseQualityLimitationStats(
            videoStatsInfo: IKmeUserStatsModule.VideoRTPStats
        ): IKmeUserStatsModule.QualityLimitationStats {
            var none = -1.0
            var bandwidth = -1.0
            var cpu = -1.0
            var other = -1.0
            videoStatsInfo.qualityLimitationDurations?.apply {
                none = this["none"] ?: none
                bandwidth = this["bandwidth"] ?: bandwidth
                cpu = this["cpu"] ?: cpu
                other = this["other"] ?: other
            }
            val reason = videoStatsInfo.qualityLimitationReason ?: ""
            val str = "none:$none, bw:$bandwidth, cpu:$cpu, other:$other"
            val value = IKmeUserStatsModule.QualityLimitationReasonsDurations(
                none, bandwidth, cpu, other
            )
            return IKmeUserStatsModule.QualityLimitationStats(reason, str, value)
        }
    }
}
