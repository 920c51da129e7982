/*
 * Contract for connection statistics: one call sets up stats for a KmeWebRTCServer, the other
 * gathers beacon info for a connection reset, given its reason as text and as PCCloseReason.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeWebRTCServer
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason

interface IKmePeerConnectionStatsModule : IKmeModule {

    fun initializeWebRTCServerStats(webRTCServer: KmeWebRTCServer)

    fun collectBeaconInfo(
        resetReasonStr: String,
        resetReason: PCCloseReason,
        peerConnection: IKmePeerConnection,
        publisher: IKmePeerConnection
    )
}
