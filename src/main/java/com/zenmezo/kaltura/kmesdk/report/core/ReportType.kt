package com.zenmezo.kaltura.kmesdk.report.core

/**
 * This enum define all the type of log report
 */
enum class ReportType(val command: String = "") {

    SOCKET_REPORT("KMESocketMessage--->>"),
    NETWORK_REPORT("KMENetworkMessage--->>"),
    EVENT_REPORT("AppEventMessage--->>"),
    EXCEPTION_REPORT("AndroidRuntime"),
    /**
     * All four tags above, separated by spaces, so every report kind is covered in one file.
     */
    FULL_REPORT("KMENetworkMessage--->> KMESocketMessage--->> AndroidRuntime AppEventMessage--->>")

}
