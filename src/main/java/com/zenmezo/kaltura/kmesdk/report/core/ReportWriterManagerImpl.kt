package com.zenmezo.kaltura.kmesdk.report.core

import android.content.Context

import com.zenmezo.kaltura.kmesdk.report.ReportConstants
import com.zenmezo.kaltura.kmesdk.report.ext.runtimeCommand

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Calendar

/**
 * The ReportWriterManager is the place that write all the info required to debug the App
 */
class ReportWriterManagerImpl : ReportWriterManager {

    /**
     * Every call reuses SHARED_LOG_FILE_NAME, so it overwrites the previous report.
     */
    override fun createReportFile(command: String, context: Context): File {
        val file = File(createFilePath(ReportConstants.SHARED_LOG_FILE_NAME, context))
        // Deleted and recreated so each report starts from an empty file.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        // E.g. for EXCEPTION_REPORT: "logcat *:S AndroidRuntime -f <absolute path> -d", run
        // without a shell: logcat writes the file itself, then exits once the log is dumped.
        val cmd = ReportConstants.FILTER_LOG_COMMAND + " $command " + ReportConstants.WRITE_FILE_COMMAND + " ${file.absolutePath} " + ReportConstants.CURRENT_TIME_COMMAND
        file.runtimeCommand(cmd)?.waitFor()
        // The argument is read to the end before writeText truncates the same file.
        file.writeText(filterLogByTagsFromFile(file))
        return file
    }

    /**
     * Keeps only the lines logged during the current or the previous hour
     */
    @Throws(IOException::class)
    private fun filterLogByTagsFromFile(file: File): String {
        val logEntriesJoiner = StringBuilder()

        val lastHourFormat = getLogHourFormat(true)
        val currentHourFormat = getLogHourFormat()

        BufferedReader(FileReader(file)).use { bufferedReader ->
            while (true) {
                val line = bufferedReader.readLine() ?: break
                if (line.contains(lastHourFormat) || line.contains(currentHourFormat)) {
                    // Every kept line is preceded by a newline; with no match the result is an
                    // empty string.
                    logEntriesJoiner.append("\n").append(line)
                }
            }
        }

        return logEntriesJoiner.toString()
    }

    private fun getLogHourFormat(lastHour: Boolean = false): String {
        val calendar = Calendar.getInstance()
        // Calendar.add also rolls the day and month back: 00:xx on 1 January gives "12-31 23".
        if (lastHour) calendar.add(Calendar.HOUR_OF_DAY, -1)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH) + 1 //Calendar.MONTH gets a 0 indexed value
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val dayStr = if (day < 10) "0$day" else "$day"
        val monthStr = if (month < 10) "0$month" else "$month"
        val hourStr = if (hour < 10) "0$hour" else "$hour"
        // E.g. 5 March at 09:xx gives "03-05 09", the month-day hour start of a logcat timestamp.
        return "$monthStr-$dayStr $hourStr"
    }

    /**
     * The file is stored in the app's internal files directory, inside a folder named after the file,
     * so no WRITE_EXTERNAL_STORAGE permission is needed to write a log file
     * @param fileName the name of the file
     * @return the path where the file will be created
     */
    private fun createFilePath(fileName: String, context: Context): String {
        val path = context.filesDir.toString() + "/" + fileName + "/"

        val file = File(path)
        if (!file.exists()) {
            file.mkdir()
        }
        return path + "/" + fileName + ReportConstants.FILE_EXTENSION
    }
}
