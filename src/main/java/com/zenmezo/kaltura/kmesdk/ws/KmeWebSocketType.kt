package com.zenmezo.kaltura.kmesdk.ws

/**
 * The socket a message came from: the main room or a breakout room.
 */
enum class KmeWebSocketType {
    MAIN,
    BREAKOUT
}
