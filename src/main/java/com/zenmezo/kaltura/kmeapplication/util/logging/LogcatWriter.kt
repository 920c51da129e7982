package com.zenmezo.kaltura.kmeapplication.util.logging

import android.util.Log

/**
 * Writes each event to logcat, under its key as the tag.
 */
class LogcatWriter : IAppEventsLogger {

    override fun logEvent(key: String, value: String) {
        Log.d(key, value)
    }

    override fun logClick(description: String) {
        Log.d(IAppEventsLogger.EVENT_USER_CLICK, description)
    }
}
