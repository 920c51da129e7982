package com.zenmezo.kaltura.kmesdk.ws

/**
 * Application close codes (4000-4999 range of RFC 6455) the room server closes a socket with.
 */
enum class KmeWebSocketCode(val code: Int) {
    CLOSE_TOKEN_EXPIRED(4001)
}
