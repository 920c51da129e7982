/*
 * Contract for app event logging, implemented by the fan-out logger and its writers, plus key
 * constants; CrashlyticsWriter uses EVENT_USER_CLICK as the key for clicks.
 */
package com.zenmezo.kaltura.kmeapplication.util.logging

interface IAppEventsLogger {

    fun logEvent(key: String, value: String)

    fun logClick(description: String)

    companion object {
        const val EVENT_USER_CLICK = "EVENT_USER_CLICK"
        const val EVENT_NAVIGATION = "EVENT_NAVIGATION"
        const val EVENT_SOCKET_MESSAGE = "EVENT_SOCKET_MESSAGE"
        const val EVENT_OPEN_SCREEN = "EVENT_OPEN_SCREEN"
        const val EVENT_LIFECYCLE_SCREEN = "EVENT_LIFECYCLE_SCREEN"
        const val EVENT_ROTATE_SCREEN = "EVENT_ROTATE_SCREEN"
    }
}
