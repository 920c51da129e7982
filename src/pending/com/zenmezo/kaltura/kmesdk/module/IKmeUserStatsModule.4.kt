package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

interface IKmeUserStatsModule : IKmeModule {
    data class IceCandidateData(
        val iceCandidateType: String, val relayType: String,
        val remotePort: String
    )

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
     * The str values match the WebRTC ICE candidate type names; NA ("na") is not one of them.
     */
    enum class IceCandidateType(val str: String) {
        NA("na"),
        Host("host"),
        Srflx("srflx"),
        Prflx("prflx"),
        Relay("relay")
    }

    /**
     * The str values match WebRTC relay protocol names, in lowercase; NA ("na") is not a protocol.
     */
    enum class IceRelayType(val str: String) {
        NA("na"),
        UDP("udp"),
        TCP("tcp"),
        TLS("tls")
    }

    data class MediaTracksInfo(val audioTrackInfo: String, val videoTrackInfo: String)

    data class DimensionAndStats(
        val dimension: Long, val stats: PublishStreamStats
    )

    /**
     * Only duration must be set; the other metrics may be null and, being var, can be reassigned
     * after construction.
     */
    data class FinalMetrics(
        var smoothness: Int?,
        var fps: Double?,
        var resolution: Resolution?,
        var duration: Int
    )

}
