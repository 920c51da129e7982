/*
 * Six reasons for a room being unavailable, each a plain constant.
 */
package com.zenmezo.kaltura.kmesdk.ws

enum class KmeRoomUnavailableReason {
    NO_CONNECTION,
    SOCKET_FAILURE,
    SOCKET_RECONNECTION_FAILURE,
    SOCKET_CLOSING,
    SOCKET_CLOSING_TOKEN_EXPIRED,
    SOCKET_CLOSED
}
