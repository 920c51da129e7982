/*
 * Names the reasons a peer connection can close, each paired with a numeric code that is kept
 * alongside the constant.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.peerconnection

/**
 * getPCCloseReasonfromStr matches on the constant's name, not on reason, so renaming a constant
 * changes which strings resolve; codes are unique but skip some numbers.
 */
enum class PCCloseReason(val reason: Int) {
    GUM_FAIL(98),
    NO_SDP_ANSWER_TIMEOUT(99),
    MEDIA_PLAY_EXCEPTION(100),
    MEDIA_PLAY_CHECK(101),
    CONNECTION_DISCONNECTED(102),
    CONNECTION_FAILED(103),
    VIEWER_REQUEST_FAILED(105),
    CONNECTION_START_TIMEOUT(106),
    PUBLISHER_UNAVAILABLE(110),
    NO_AVAILABLE_MEDIA_SERVERS(111),
    NEGOTIATION_FAILED(112),
    WATCHDOG_RESTART(113),
    CLOSED_DUE_REFRESH(114),
    USER_STARTED_PUBLISH(115),
    NO_PEER_CONNECTION(116),
    RECREATE_STREAM(117),
    NO_STREAMS_FOUND(118)
}
