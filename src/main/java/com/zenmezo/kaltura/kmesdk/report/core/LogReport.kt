/*
 * Builds a log report file for a report type, clears the log buffer, or prepares a report for
 * sharing.
 */
package com.zenmezo.kaltura.kmesdk.report.core

import android.content.Context

import java.io.File
import java.io.IOException

interface LogReport {

    fun reportAction(reportType: ReportType, context: Context): File

    @Throws(IOException::class)
    fun clearReport()

    fun prepareReport(reportType: ReportType, context: Context)

}
