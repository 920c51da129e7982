package com.zenmezo.kaltura.kmesdk.ws

/**
 * Listener priority. [KmeMessageManager] delivers to the lowest [value] first, so SDK modules
 * (HIGH, NORMAL) see a message before application listeners do.
 */
enum class KmeMessagePriority(val value: Int) {
    HIGH(0),
    NORMAL(1),
    APPLICATION(2)
}
