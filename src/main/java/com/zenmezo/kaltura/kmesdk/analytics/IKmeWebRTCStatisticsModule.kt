package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection

/**
 * Byte counts of the room's media traffic for the analytics ping.
 */
interface IKmeWebRTCStatisticsModule : IKmeModule {

    /**
     * Source of the room's current peer connections. The module is a process-wide single, while
     * the connections belong to the room's peer connection module, so the owner of the
     * connections sets this and clears it with null when the room ends.
     */
    fun setPeerConnectionsProvider(provider: (() -> Collection<IKmePeerConnection>)?)

    /**
     * Bytes sent plus bytes received over all current peer connections since the previous call;
     * a connection not seen before counts from its start. Asynchronous: the callback runs once
     * every connection has delivered its stats, on a WebRTC thread, or at once with 0 when there
     * is no connection.
     */
    fun getTotalDeltaBytes(callback: (Long) -> Unit)
}
