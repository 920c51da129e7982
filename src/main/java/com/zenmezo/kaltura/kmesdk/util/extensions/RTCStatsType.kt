/*
 * Lists WebRTC statistics report kinds, each holding the exact string the standard statistics API
 * reports in a report's type field.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

enum class RTCStatsType(val type: String) {

    CERTIFICATE("certificate"),

    CODEC("codec"),

    CANDIDATE_PAIR("candidate-pair"),

    LOCAL_CANDIDATE("local-candidate"),

    REMOTE_CANDIDATE("remote-candidate"),

    INBOUND_RTP("inbound-rtp"),

    REMOTE_INBOUND_RTP("remote-inbound-rtp"),

    OUTBOUND_RTP("outbound-rtp"),

    PEER_CONNECTION("peer-connection"),

    MEDIA_SOURCE("media-source"),

    TRANSPORT("transport"),

    TRACK("track")
}
