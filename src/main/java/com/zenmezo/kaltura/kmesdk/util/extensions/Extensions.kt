/*
 * Collects small SDK helpers: a symmetric RC4 string cipher, dotted version checks,
 * null-to-default conversions, seconds-to-text formatting, null-guarded lambdas, typed message
 * casts, blocking Glide bitmap loads, view snapshots, orientation checks and WebRTC byte counters.
 * getBitmap relies on generateGlideUrl for URL resolution and cookies. The byte counters reuse
 * filterRTCStatsByType to pick entries by type before summing one member of each.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.drawToBitmap
import com.bumptech.glide.Glide
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import java.util.concurrent.TimeUnit
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport

// RC4: key scheduling, then each char is XORed with the keystream
fun String.encryptWith(key: String): String {
    // s becomes the permuted state and k repeats the key's char codes over 256 slots; an empty key
    // makes the modulo throw ArithmeticException.
    val s = IntArray(256)
    val k = IntArray(256)
    var tmp: Int

    for (i in 0..255) {
        s[i] = i
        k[i] = key[i % key.length].code
    }

    var j = 0
    // The same key always yields the same permutation, so applying this twice with one key
    // restores the input.
    for (i in 0..255) {
        j = (j + s[i] + k[i]) % 256
        tmp = s[i]
        s[i] = s[j]
        s[j] = tmp
    }

    var out = ""
    tmp = 0
    j = 0

    // Each char advances both indices, swaps, and XORs its code with one state byte; only the low
    // 8 bits change, so codes above 255 keep their high bits.
    for (i in indices) {
        val ch = this[i]
        tmp = (tmp + 1) % 256
        j = (j + s[tmp]) % 256
        val t = s[tmp]
        s[tmp] = s[j]
        s[j] = t
        out += (ch.code xor s[(s[tmp] + s[j]) % 256]).toChar()
    }

    return out;
}

/**
 * Checks if this version is greater than or equal to the passed one
 */
fun String.isVersionGreaterThen(version: String?): Boolean {
    // Shorter lists are padded with zeros, so "1.2" vs "1.2.0" is equal and gives true, and "1.10"
    // vs "1.9" gives true at the second part; a non-numeric part throws NumberFormatException.
    val versionParts = this.split(".")
    val curVersionParts = (version ?: "0.0.1").split(".")
    val partsCount = Math.max(versionParts.size, curVersionParts.size)

    for (i in 0 until partsCount) {
        val partPrevious = if (i < versionParts.size) versionParts[i].toInt() else 0
        val partCurrent = if (i < curVersionParts.size) curVersionParts[i].toInt() else 0
        if (partPrevious != partCurrent) {
            return partPrevious > partCurrent
        }
    }
    return true
}

/**
 * Unparsable or null versions count as 0, so "3.2" vs "4.0" gives true and any non-zero major vs
 * null gives false.
 */
fun String.isSupportByMajorVersion(version: String?): Boolean {
    val currentAppMajorVersion = this.split(".").firstOrNull()?.toIntOrNull() ?: 0
    val requestedAppMajorVersion = version?.split(".")?.firstOrNull()?.toIntOrNull() ?: 0
    return currentAppMajorVersion <= requestedAppMajorVersion
}

fun String.fromHtml(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

fun String?.toNonNull(default: String = ""): String = if (this != null) this else default

fun Long?.toNonNull(default: Long = 0L): Long = if (this != null) this else default

fun Float?.toNonNull(default: Float = 0f): Float = if (this != null) this else default

fun Double?.toNonNull(default: Double = 0.0): Double = if (this != null) this else default

/**
 * Formats seconds as whole minutes; values under 60 are returned as is
 */
fun Int.formatToMinutes(): String {
    // Minutes are truncated, not rounded: 125 gives "2", while 59 gives "59".
    return if (this < 60) this.toString()
    else {
        val min = TimeUnit.SECONDS.toMinutes(this.toLong())
        val seconds = TimeUnit.SECONDS.toSeconds(this.toLong()) % TimeUnit.MINUTES.toSeconds(1)
        min.toString()
    }
}

/**
 * Returns formatted timer string based on timer value in seconds
 * Format => MM:SS
 */
fun Long.toTimerInMinutes(): String {
    // Minutes are not capped at 59: 3725 gives "62:05".
    val minutes = this / TimeUnit.MINUTES.toSeconds(1)
    val seconds = this % TimeUnit.MINUTES.toSeconds(1)
    return String.format("%02d:%02d", minutes, seconds)
}

/**
 * A null result means either a null input or a block that itself returned null.
 */
public inline fun <A, B, R> ifNonNull(
    a: A?, b: B?,
    block: (A, B) -> R
): R? {
    return if (a == null || b == null) null
    else block(a, b)
}

public inline fun <A, B, C, R> ifNonNull(
    a: A?, b: B?, c: C?,
    block: (A, B, C) -> R
): R? {
    return if (a == null || b == null || c == null) null
    else block(a, b, c)
}

inline fun <reified T> KmeMessage<*>.toType(): T? {
    return if (this is T)
        this
    else
        null
}

/**
 * submit().get() blocks the calling thread until Glide finishes, and a failed load surfaces as an
 * exception from get().
 */
fun Context?.getBitmap(imageUrl: String?, cookie: String?, fileUrl: String?): Bitmap? {
    if (this == null || imageUrl.isNullOrEmpty()) return null

    return Glide.with(this)
        .asBitmap()
        .load(generateGlideUrl(imageUrl, cookie, fileUrl))
        .submit()
        .get()
}

/**
 * A picture of the view as it is drawn now; the view must be laid out.
 */
fun View.getBitmapFromView(): Bitmap = drawToBitmap()

fun Resources.getAlphabetChar(position: Int): Char? {
    return getString(R.string.common_text_alphabet).toCharArray().getOrNull(position)

}

fun Context.isLandscape(): Boolean = resources.isLandscape()

fun Resources.isLandscape(): Boolean {
    return configuration.orientation == ORIENTATION_LANDSCAPE
}

fun RTCStatsReport.receivedBytes() : Long{
    // A missing bytesReceived member becomes the text "null", fails toLongOrNull and counts as 0.
    return  filterRTCStatsByType(RTCStatsType.INBOUND_RTP).sumOf {
        (it.value?.members?.get("bytesReceived")
                .toString().toLongOrNull() ?: 0).toLong()
    }
}

fun RTCStatsReport.sentBytes() : Long{
    return  filterRTCStatsByType(RTCStatsType.OUTBOUND_RTP).sumOf {
        (it.value?.members?.get("bytesSent").toString().toLongOrNull() ?: 0).toLong()
    }
}


fun RTCStatsReport.filterRTCStatsByType(type: RTCStatsType)
        :  List<Map.Entry<String, RTCStats>>{
    return statsMap.entries.filter {
        it.value.type == type.type
    }

}

fun RTCStatsReport.getValues() : List<RTCStats>{
    return statsMap.map { it.value }
}
