package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.util.extensions.receivedBytes
import com.zenmezo.kaltura.kmesdk.util.extensions.sentBytes
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection

/**
 * Keeps the last byte total of each peer connection, by peerConnectionId, and reports the growth
 * since then. Totals of connections that are gone are dropped at the next call.
 */
internal class KmeWebRTCStatisticsModuleImpl : IKmeWebRTCStatisticsModule {

    private val lock = Any()
    private val previousTotalBytes = mutableMapOf<String, Long>()
    private var peerConnectionsProvider: (() -> Collection<IKmePeerConnection>)? = null

    override fun setPeerConnectionsProvider(provider: (() -> Collection<IKmePeerConnection>)?) {
        synchronized(lock) {
            peerConnectionsProvider = provider
            if (provider == null) previousTotalBytes.clear()
        }
    }

    override fun getTotalDeltaBytes(callback: (Long) -> Unit) {
        val provider = synchronized(lock) { peerConnectionsProvider }
        val peerConnections = provider?.invoke().orEmpty().distinctBy { it.peerConnectionId }
        synchronized(lock) {
            previousTotalBytes.keys.retainAll(peerConnections.map { it.peerConnectionId }.toSet())
        }
        if (peerConnections.isEmpty()) {
            callback(0L)
            return
        }
        var reportsCount = 0
        var totalDeltaBytes = 0L
        peerConnections.forEach { peerConnection ->
            peerConnection.getRTCStats { report ->
                val totalBytes = report.sentBytes() + report.receivedBytes()
                val result = synchronized(lock) {
                    val previous = previousTotalBytes[peerConnection.peerConnectionId] ?: 0L
                    // A lower total means the connection was recreated under the same id, so
                    // all of its bytes are new.
                    totalDeltaBytes += if (totalBytes >= previous) totalBytes - previous else totalBytes
                    previousTotalBytes[peerConnection.peerConnectionId] = totalBytes
                    if (++reportsCount == peerConnections.size) totalDeltaBytes else null
                }
                result?.let(callback)
            }
        }
    }
}
