/*
 * Builds log report files by passing each report type's command to the injected writer manager.
 * Sharing creates a fresh file the same way, then hands it, with the stored package name, to the
 * Activity share helper.
 */
package com.zenmezo.kaltura.kmesdk.report.core

import android.app.Activity
import android.content.Context

import com.zenmezo.kaltura.kmesdk.report.ReportConstants
import com.zenmezo.kaltura.kmesdk.report.ext.runtimeCommand
import com.zenmezo.kaltura.kmesdk.report.ext.shareFile

import java.io.File
import java.io.IOException

class LogReportImpl(
    private val packageName: String,
    private val reportWriterManager: ReportWriterManager
) : LogReport {

    override fun reportAction(reportType: ReportType, context: Context): File =
        reportWriterManager.createReportFile(reportType.command, context)

    @Throws(IOException::class)
    override fun clearReport() { runtimeCommand(ReportConstants.CLEAR_PROCESS_COMMAND) }

    /**
     * The context must be an Activity, or the cast throws.
     */
    override fun prepareReport(reportType: ReportType, context: Context) {
        (context as Activity).shareFile(
            title = "Share Log File",
            file = reportWriterManager.createReportFile(reportType.command, context),
            packageName = packageName
        )
    }
}
