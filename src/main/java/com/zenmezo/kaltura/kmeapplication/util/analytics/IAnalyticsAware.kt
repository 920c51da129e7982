package com.zenmezo.kaltura.kmeapplication.util.analytics

/**
 * Session analytics contract: join and leave beacons, a periodic statistics callback, and pings
 * carrying optional mode values plus transferred byte deltas from room statistics.
 */
interface IAnalyticsAware {

    /**
     * Subscribes for tracking analytics data
     * @param onTakeStatistics Callback will be called periodically from [startAnalyticsTracking]
     * when it will be launched
     */
    fun subscribeForAnalyticsTracking(onTakeStatistics: (() -> Unit)? = null)

    /**
     * Tracks that the client has joined the session
     */
    fun joinSession()

    /**
     * Tracks that the client has left the session and stops periodic tracking
     */
    fun leftSession()

    /**
     * Starts periodic invocation of the subscribed statistics callback
     */
    fun startAnalyticsTracking()

    /**
     * Sends a ping with the given modes and the total delta bytes of the room statistics
     */
    fun trackAnalytics(soundMode: Int? = null, tabMode: Int? = null, screenMode: Int? = null, cameraMode: Int? = null, microphoneMode: Int? = null)

    /**
     * Stops periodic invocation of the subscribed statistics callback
     */
    fun stopAnalyticsTracking()
}
