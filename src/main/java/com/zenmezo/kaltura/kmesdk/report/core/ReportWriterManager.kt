/*
 * Writes a report file from a logcat filter command and a context.
 */
package com.zenmezo.kaltura.kmesdk.report.core

import android.content.Context

import java.io.File

interface ReportWriterManager {

    fun createReportFile(command: String, context: Context): File
}
