/*
 * Static helpers for the app version, dumping this process's logcat to a file, and the
 * internal-storage upload directory that also holds the log file.
 */
package com.zenmezo.kaltura.kmeapplication.util

import android.content.Context
import java.io.File
import java.io.IOException

class Utils {

    companion object{
        val version: String
            get() {
                return "1.10.4"
            }

        fun createLogFile(filename: String):Boolean{
            return try {
                val file = File(filename)
                file.createNewFile()
                // The logcat output is limited to this app's process id; -d dumps the current
                // buffer and exits, and -f writes it to the file.
                val cmd= "logcat --pid=" + android.os.Process.myPid()+" -d -f " + file.absolutePath
                Runtime.getRuntime().exec(cmd)
                // True only means logcat was launched; exec does not wait for it to finish.
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }

        fun getUploadMediaPath(context: Context): String {
            val path = "${context.filesDir}/kme_upload/"
            val file = File(path)
            if (!file.exists()){
                file.mkdir()
            }
            return path
        }

        fun getLogFilePath(context: Context):String{
            return "${Utils.getUploadMediaPath(context)}/kme_log.log"
        }
    }
}
