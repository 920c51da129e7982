/*
 * Two Activity-side helpers. One runs a command string through the Java runtime and returns the
 * started process. The other shares a file through a system chooser, using a FileProvider content
 * URI.
 */
package com.zenmezo.kaltura.kmesdk.report.ext

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.net.URLConnection

fun Any.runtimeCommand(command: String): Process? = Runtime.getRuntime().exec(command)

fun Activity.shareFile(title: String, file: File, packageName: String) {
    // packageName is used as the FileProvider authority, so it must match a declared provider, or
    // getUriForFile throws.
    val fileUri = FileProvider.getUriForFile(this, packageName, file)
    val sendIntent = Intent(Intent.ACTION_SEND)
        .setDataAndType(fileUri, URLConnection.guessContentTypeFromName(file.name))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        .putExtra(Intent.EXTRA_STREAM, fileUri)
    startActivity(Intent.createChooser(sendIntent, title))
}
