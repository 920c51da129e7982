/*
 * Builds and sends one analytics beacon per peer connection, describing its setup, reconnections,
 * mute time, network path, device and media counters. initializeWebRTCServerStats must run first:
 * it stores the RTC version, TURN host, thp suffix and the two timestamps that collectBeaconInfo
 * later reads. collectBeaconInfo updates the connection's BeaconParams in place, gathers the
 * values into an ordered map, joins them as key=value pairs separated by '&' and passes the text
 * to KmeUserStatsModuleImpl.reportMonitoringStats. Each connection's last params are remembered by
 * id so the next beacon can report the previous close reason.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import android.app.ActivityManager
import android.content.Context
import android.util.Log

import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionStatsModule
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeWebRTCServer
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.BeaconParams
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion

import java.math.RoundingMode
import java.util.LinkedHashMap

import org.webrtc.AudioTrack
import org.webrtc.MediaStreamTrack
import org.webrtc.VideoTrack

/**
 * Stats module that turns a closing or resetting peer connection into one beacon; context is used
 * only to read total device memory.
 */
internal class KmePeerConnectionStatsModuleImpl(val context: Context) : KmeStatsModule(), IKmePeerConnectionStatsModule {

    private var rtcVersion: KmeRtcVersion? = null

    /**
     * Short TURN host label sent as turnServer; stays "na" until a server with a TURN URL is seen.
     */
    private var turnURL: String = "na"

    /**
     * Last five characters of the server's thp value, or "na" until one is received.
     */
    private var thp: String = "na"

    /**
     * Last sent BeaconParams per peer connection id, read on the next beacon to fill prevReason.
     */
    private val previousBeaconParams = LinkedHashMap<String, BeaconParams>()

    override fun initializeWebRTCServerStats(webRTCServer: KmeWebRTCServer) {
        Log.i("Analytics--->>", "initializeWebRTCServerStats")
        rtcVersion = webRTCServer.roomInfo?.settingsV2?.general?.rtcVersion
        serverTime = webRTCServer.serverTime
        currentTime = webRTCServer.currentTime
        // thp is taken only once, from the first server that gives a non-empty value; later
        // servers never replace it.
        if (thp == "na" && !webRTCServer.thp.isNullOrEmpty()) {
            thp = webRTCServer.thp?.let { thpSuffix(it) } ?: "na"
        }
        // Unlike thp, the TURN label is replaced on every call whose server has a TURN URL.
        webRTCServer.turnUrl?.let { turnURL = removeSuffixFromTurnUrl(it) }
    }

    override fun collectBeaconInfo(
        resetReasonStr: String,
        resetReason: PCCloseReason,
        peerConnection: IKmePeerConnection,
        publisher: IKmePeerConnection
    ) {
        val pcID = peerConnection.peerConnectionId
        Log.i("Analytics--->>", "Collecting beacon info for peer connection $pcID")
        val beaconParams = peerConnection.beaconParams
        // A connection with no earlier beacon reports 0 as its previous reason.
        beaconParams.prevReason = previousBeaconParams[pcID]?.reason ?: 0
        beaconParams.reason = resetReason.reason
        val sub = "M" + beaconParams?.reason + "/" + "S" + beaconParams?.subReason
        if (resetReasonStr.isNotEmpty()) {
            val r = resetReasonStr + "=" + sub
        }
        val isScreenShare = peerConnection.getIsScreenShare()
        val participantID = peerConnection.userID
        val participant = participantModule.getParticipant(participantID)
        if (beaconParams.startTime >= 0 && peerConnection.canSendMetrics && participant != null) {
            if (!isScreenShare) {
                // Video mute time grows by the span since the last mute; with no mute time
                // recorded but a start time, it becomes the whole span since start, otherwise 0.
                if (participant.webcamState != KmeMediaDeviceState.LIVE) {
                    if (beaconParams.lastVideoMuteTime > 0) {
                        beaconParams.totalVideoMuteTime += System.currentTimeMillis() - beaconParams.lastVideoMuteTime
                    } else if (beaconParams.startTime > 0) {
                        beaconParams.totalVideoMuteTime = System.currentTimeMillis() - beaconParams.startTime
                    } else {
                        beaconParams.totalVideoMuteTime = 0
                    }
                }
                if (participant.micState != KmeMediaDeviceState.LIVE && beaconParams.lastAudioMuteTime > 0) {
                    beaconParams.totalAudioMuteTime += System.currentTimeMillis() - beaconParams.lastAudioMuteTime
                }
            }
            // The attempt count rises when setup has not succeeded or retries are already being
            // counted, so a first successful setup with attempt 0 stays at 0.
            if (beaconParams.successful == 0 || beaconParams.attempt > 0) {
                beaconParams.attempt++
            }
            beaconParams.totalSetupTime += beaconParams.setupTime

            // If reading device info throws, memory falls back to 0 and the core count keeps
            // whatever was read before the failure.
            var i = 0
            var navigatorStats = 0.0
            try {
                i = Runtime.getRuntime().availableProcessors()
                navigatorStats = getDeviceMemoryInGB(context)
            } catch (error: Exception) {
                Log.e("Analytics--->>", "collectBeaconInfo() had an exception getting navigator stats error:", error)
                navigatorStats = 0.0
            }

            val localNetworkType = publisher?.beaconParams?.localNetworkType ?: "unknown"
            val isPublisher = participant.isPublisher
            // Region comes from the local user's participant record, -1 when that user is unknown.
            val regionId = participantModule.getParticipant(ownUserID)?.regionId ?: -1L
            val rtcV = rtcVersion?.value ?: "na"

            var localAudioTrack: AudioTrack? = null
            var localVideoTrack: VideoTrack? = null

            localAudioTrack = peerConnection.localAudioTrack
            var audioEnabled = localAudioTrack?.state() == MediaStreamTrack.State.LIVE
            localVideoTrack = peerConnection.localVideoTrack
            var videoEnabled = localVideoTrack?.state() == MediaStreamTrack.State.LIVE
            // Missing connection values are sent as -1 ("-1" for the IP) so every key always has a
            // value.
            var disconnectionsCounter = peerConnection.disconnectionsCounter ?: -1
            var iceGatheringTime = peerConnection.getICEGatheringTime() ?: -1L
            var iceGatheringTimeToFirstCandidate = peerConnection.getICEGatheringTimeToFirstCandidate() ?: -1L
            var mediaServerIP = peerConnection.mediaServerIP ?: "-1"
            var mediaServerSessionID = peerConnection.mediaServerSessionID ?: -1L
            var mediaServerHandleID = peerConnection.mediaServerHandleID ?: -1L

            // mutableMapOf keeps insertion order, so the keys appear in the query text in the
            // order they are added here.
            val dataMap = mutableMapOf<String, Any?>(
                "userId" to ownUserID,
                "roomId" to internalDataModule.mainRoomId,
                "companyId" to internalDataModule.companyId,
                "msid" to peerConnection.mediaServerId,
                "mediaServerPublicIP" to mediaServerIP,
                "mediaServerRegion" to regionId,
                "msSessionId" to mediaServerSessionID,
                "msHandleId" to mediaServerHandleID,
                "streamId" to if (isScreenShare && isPublisher) "${participantID}_desk" else participantID.toString(),
                "startTime" to beaconParams.startTime,
                "mediaPlayTime" to beaconParams.mediaPlayTime,
                "duration" to if (beaconParams.startTime > 0) getCurrentEpochServerTime(serverTime, currentTime) - beaconParams.startTime else 0L,
                "direction" to if (!isPublisher) 1 else 0,
                "setupTime" to beaconParams.setupTime,
                "totalVideoMuteTime" to beaconParams.totalVideoMuteTime,
                "totalAudioMuteTime" to beaconParams.totalAudioMuteTime,
                "reason" to beaconParams.reason,
                "prevReason" to beaconParams.prevReason,
                "subReason" to beaconParams.subReason,
                "prevSubReason" to beaconParams.prevSubReason,
                "sessionId" to statsSessionID
            ).also {
                // Average RTT is totalRTT divided by responses, rounded half-even at totalRTT's
                // decimal scale and shown with one decimal; if totalRTT has no fraction, 250 over
                // 4 gives 62 and is sent as "62.0". With no responses it is 0.
                if (beaconParams.responsesReceived > 0.toBigInteger())
                    it["avgRTT"] = String.format("%.1f",
                        beaconParams.totalRTT.toBigDecimal().divide(beaconParams.responsesReceived.toBigDecimal(), RoundingMode.HALF_EVEN))
                else
                    it["avgRTT"] = 0
                it["env"] = hostname
                it["disconnections"] = disconnectionsCounter
                it["initSuccessful"] = beaconParams.successful
                it["attempt"] = beaconParams.attempt
                it["isLastAttempt"] = if (beaconParams.isLastAttempt) 1 else 0
                it["totalSetupTime"] = beaconParams.totalSetupTime
                it["connectionState"] = KmeUserStatsModuleImpl.connectionStateToNumber(peerConnection.connectionState)
                it["iceConnectionState"] = KmeUserStatsModuleImpl.iceConnectionStateToNumber(peerConnection.iceConnectionState)
                it["videoQuality"] = beaconParams.videoQuality
                it["audioQuality"] = beaconParams.audioQuality
                it["framesReceived"] = beaconParams.framesReceived
                it["totalSamplesReceived"] = beaconParams.totalSamplesReceived
                it["turnServer"] = turnURL
                it["availableBitrate"] = beaconParams.availableBitrate.toInt()
                it["room_session_id"] = roomSessionID
                it["user_session_id"] = userAnalyticsID
                it["region"] = regionId
                it["logical_cores"] = i
                // Memory in GB is truncated, so 3.7 is sent as 3.
                it["memory"] = navigatorStats.toInt()
                it["network_type"] = localNetworkType
                it["isRec"] = if (isRecorder) 1 else 0
                it["appVersion"] = internalDataModule.appVersion
                it["reconnectionsCount"] = beaconParams.disconnectionsCount
                it["thp"] = thp
                it["longestReconnection"] = beaconParams.longestReconnection
                it["localCandidateType"] = beaconParams.localCandidateType
                it["localRelayProtocol"] = beaconParams.localRelayProtocol
                it["localProtocol"] = beaconParams.localProtocol
                it["remoteNetworkPort"] = beaconParams.remoteNetworkPort
                it["iceGatherTime"] = iceGatheringTime
                it["iceFirstCandTime"] = iceGatheringTimeToFirstCandidate
                it["audioPlay"] = if (audioEnabled) 1 else 0
                it["videoPlay"] = if (videoEnabled) 1 else 0
                it["incomingBandwidthKB"] = bandwidthStats.incoming
                it["outgoingBandwidthKB"] = bandwidthStats.outgoing
                it["rtc_v"] = rtcV
            }

            // Once the last attempt has been reported, accumulated setup time is cleared so the
            // next series starts from 0.
            if (beaconParams.isLastAttempt) {
                beaconParams.totalSetupTime = 0
            }

            // Packet, jitter and frame counters are added only when the connection has a previous
            // stats sample.
            val previousStats = peerConnection.previousStatsInfo
            previousStats?.let {
                dataMap["totalAudioPackets"] = it.audioPackets
                dataMap["totalAudioPacketsDropped"] = it.audioPacketsLost
                dataMap["totalAudioBytes"] = it.audioBytes
                // Loss is a fraction to four decimals, e.g. 5 lost of 200 packets gives 0.0250; it
                // is added only when both counts are positive, which also avoids dividing by zero.
                if (it.audioPackets.toBigDecimal().signum() > 0 && it.audioPacketsLost > 0) {
                    dataMap["percentTotalAudioPacketsDropped"] =
                        it.audioPacketsLost.toBigDecimal().divide(it.audioPackets.toBigDecimal(), 4, RoundingMode.HALF_EVEN)
                }
                dataMap["totalVideoPackets"] = it.videoPackets
                dataMap["totalVideoPacketsDropped"] = it.videoPacketsLost
                dataMap["totalVideoBytes"] = it.videoBytes
                if (it.videoPackets.toBigDecimal().signum() > 0 && it.videoPacketsLost > 0) {
                    dataMap["percentTotalVideoPacketsDropped"] =
                        it.videoPacketsLost.toBigDecimal().divide(it.videoPackets.toBigDecimal(), 4, RoundingMode.HALF_EVEN).setScale(4).toDouble()
                }
                dataMap["nacks"] = it.nackCount
                dataMap["audioJitter"] = it.audioJitter
                dataMap["videoJitter"] = it.videoJitter
                dataMap["remoteAudioJitter"] = it.remoteAudioJitter
                dataMap["concealedSamples"] = it.concealedSamples
                dataMap["silentConcealedSamples"] = it.silentConcealedSamples
                dataMap["framesDropped"] = it.framesDropped
            }

            // SDP time is the span from offer start to acceptance, 0 if no acceptance time was
            // recorded.
            dataMap["sdpTime"] = if (beaconParams.sdpAcceptTime > 0) beaconParams.sdpAcceptTime - beaconParams.sdpStartTime else 0L
            dataMap["remoteVideoPlay"] = if (videoEnabled) 1 else 0
            dataMap["remoteAudioPlay"] = if (audioEnabled) 1 else 0

            // Each value is written with its toString form, so a null value appears as "null".
            var parameters = ""
            for (key in dataMap.keys) {
                parameters += "$key=${dataMap[key]}&"
            }
            // dataMap always holds entries, so there is always a trailing '&' to drop here.
            parameters = parameters.substring(0, parameters.length - 1)
            Log.d("Analytics--->>", "beacon params are: $parameters")
            KmeUserStatsModuleImpl.reportMonitoringStats("peerConnection", parameters, internalDataModule.appVersion)
            peerConnection.canSendMetrics = false
            // Stores this connection's params so its next beacon can report this reason as
            // prevReason.
            previousBeaconParams[pcID] = beaconParams

            Log.i("Analytics--->>", "Collecting beacon info for peer connection $pcID succeeded")
        }
    }

    companion object {

        /**
         * Converts ActivityManager's total memory from bytes to GiB, e.g. 4294967296 bytes gives
         * 4.0.
         */
        fun getDeviceMemoryInGB(context: Context): Double {
            val actManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            return memInfo.totalMem.toDouble() / (1024 * 1024 * 1024)
        }

        /**
         * Keeps the last five characters: "abcdefgh" becomes "defgh"; strings of five or fewer are
         * returned whole.
         */
        fun thpSuffix(thp: String): String = thp.takeLast(5)

        /**
         * Cuts the first five characters, e.g. a "turn:" scheme, and everything from one of two
         * known host suffixes, leaving the host label; with neither suffix found it returns "Err_"
         * plus the full URL.
         */
        private fun removeSuffixFromTurnUrl(turnUrl: String): String {
            val startIndex = 5
            var endIndex = turnUrl.indexOf(".newrow.com")
            if (endIndex == -1) {
                endIndex = turnUrl.indexOf(".kme.kaltura.com.cn")
            }
            if (endIndex == -1) {
                return "Err_$turnUrl"
            }
            return turnUrl.substring(startIndex, endIndex)
        }

        /**
         * serverTime is multiplied by 1000 and compared with currentTime to get a clock offset
         * added to the device time, e.g. serverTime 1000 and currentTime 999500 add 500 ms; -1 if
         * either value is missing.
         */
        fun getCurrentEpochServerTime(serverTime: Long?, currentTime: Long?): Long {
            return if (serverTime != null && currentTime != null) {
                System.currentTimeMillis() + (serverTime * 1000 - currentTime)
            } else -1L
        }

        private fun disconnectionReasonIsIceRelated(disconnectionReason: Int): Boolean {
            return (disconnectionReason >= 100 && disconnectionReason == PCCloseReason.CONNECTION_DISCONNECTED.reason) ||
                    disconnectionReason == PCCloseReason.CONNECTION_FAILED.reason ||
                    disconnectionReason == PCCloseReason.CONNECTION_START_TIMEOUT.reason ||
                    disconnectionReason == PCCloseReason.NEGOTIATION_FAILED.reason ||
                    disconnectionReason == PCCloseReason.NO_PEER_CONNECTION.reason
        }
    }
}
