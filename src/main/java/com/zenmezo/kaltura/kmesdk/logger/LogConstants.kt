/*
 * Fixed tag strings for log lines, one per source: room, analytics, app events, socket, network
 * and peer connection messages, plus exceptions.
 */
package com.zenmezo.kaltura.kmesdk.logger

internal object LogConstants {
    const val KME_TAG = "KMERoom--->>"
    const val EXCEPTION_TAG = "AndroidRuntime"
    const val ANALYTICS_TAG = "Analytics--->>"
    const val APP_EVENT_TAG = "AppEventMessage--->>"
    const val SOCKET_MESSAGE_TAG = "KMESocketMessage--->>"
    const val NETWORK_MESSAGE_TAG = "KMENetworkMessage--->>"
    const val PEER_CONNECTION_TAG = "PeerConnection--->>"
}
