/*
 * Parses UTC timestamps into Date with a new formatter per call; text not starting with the
 * pattern makes parse throw ParseException.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses an ISO 8601 UTC date string (yyyy-MM-dd'T'HH:mm:ss.SSS'Z')
 */
fun String.toDate(): Date {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    return formatter.parse(this) as Date
}
