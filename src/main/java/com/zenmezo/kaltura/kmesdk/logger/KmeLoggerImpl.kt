/*
 * Passes each debug or error message, with its tag, straight to Android's Log at the matching
 * level.
 */
package com.zenmezo.kaltura.kmesdk.logger

import android.util.Log

internal class KmeLoggerImpl : IKmeLogger {
    override fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
