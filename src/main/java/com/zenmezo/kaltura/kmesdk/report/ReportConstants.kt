/*
 * Holds the pieces of logcat command lines plus the log file's name and extension used to build
 * report files.
 */
package com.zenmezo.kaltura.kmesdk.report

object ReportConstants {

    const val CURRENT_TIME_COMMAND = "-d"
    const val WRITE_FILE_COMMAND = "-f"

    const val FILTER_LOG_COMMAND = "logcat *:S"
    const val CLEAR_PROCESS_COMMAND = "logcat -c"
    const val FILE_EXTENSION = ".text"
    const val SHARED_LOG_FILE_NAME = "kme_log"
}
