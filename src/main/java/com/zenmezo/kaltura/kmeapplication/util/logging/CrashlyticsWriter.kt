/*
 * Writes events as Crashlytics log lines in the form key, a period, then value; clicks use
 * EVENT_USER_CLICK as the key.
 */
package com.zenmezo.kaltura.kmeapplication.util.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsWriter(
    private val crashlytics: FirebaseCrashlytics
) : IAppEventsLogger {

    override fun logEvent(key: String, value: String) {
        crashlytics.log("$key. $value")
    }

    override fun logClick(description: String) {
        crashlytics.log("${IAppEventsLogger.EVENT_USER_CLICK}. $description")
    }
}
