/*
 * Starts external activities for sharing, browsing and viewing. It sends a log file through a
 * chooser as an email-style share, opens web links and the store listing, and opens a PDF in a
 * viewer. Files are exposed as content URIs from FileProvider under the app's authority string.
 */
package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.core.content.FileProvider
import com.zenmezo.kaltura.kmeapplication.R
import java.io.File

fun Context.shareLogFile(logFile: File, email: String) {
    val uri = FileProvider.getUriForFile(this, "com.zenmezo.kaltura.kmeapplication", logFile)
    if (logFile.exists()) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf<Parcelable>(uri))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, arrayListOf<CharSequence>("KME File Share: ${logFile.name}"))

        startActivity(Intent.createChooser(intent, logFile.name))
    }
}

fun Context.openBrowser(url: String) {
    // An empty url does nothing.
    if (url.isNotEmpty()) {
        var uri = Uri.parse(url)
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            uri = Uri.parse("http://$url")
        }
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, uri)
            // If no activity can handle the link, the exception is swallowed and nothing happens.
            startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            // Web browser wasn't found
        }

    }
}

fun Context.openPlayMarket() {
    try {
        // The market scheme is tried first, and the store's web page is used only if that throws
        // ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (anf: android.content.ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

fun Context.openPdfFile(filePath: String?) {
    // A null path returns at once, before any File is created.
    val file = File(filePath ?: return)

    if (file.exists()) {
        val uri = FileProvider.getUriForFile(this, "com.zenmezo.kaltura.kmeapplication", file)

        val newIntent = Intent(Intent.ACTION_VIEW)
        newIntent.setDataAndType(uri, "application/pdf")
        // The read grant lets the viewing app open the content URI. Assigning flags replaces any
        // flags set earlier.
        newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(newIntent)
    }
}
