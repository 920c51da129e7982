package com.zenmezo.kaltura.kmesdk.ws

/**
 * Enum which defines message filters
 */
enum class KmeMessageFilter(val value: String) {
    /**
     * Each filter pairs with the lowercase string kept in value.
     */
    MAIN("main"),
    BREAKOUT("bor")
}
