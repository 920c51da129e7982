/*
 * Passes each logEvent and logClick call to every writer given to the constructor, in argument
 * order; with no writers the calls do nothing.
 */
package com.zenmezo.kaltura.kmeapplication.util.logging

class AppEventsLoggerImpl(vararg writers: IAppEventsLogger) : IAppEventsLogger {

    private val writers: Array<out IAppEventsLogger> = writers

    override fun logEvent(key: String, value: String) {
        for (writer in writers) {
            writer.logEvent(key, value)
        }
    }

    override fun logClick(description: String) {
        for (writer in writers) {
            writer.logClick(description)
        }
    }
}
