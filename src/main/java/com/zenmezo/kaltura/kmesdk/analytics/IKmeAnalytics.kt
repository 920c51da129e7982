package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

/**
 * The KAVA analytics of a session: events and the join, leave and ping beacons, sent with the
 * base parameters last set.
 */
interface IKmeAnalytics : IKmeModule {
    fun setVersion(version: String)
    fun setBaseParams(partnerId: Long?, ks: String?, entryId: String?, sessionCuePointId: String?)
    fun beaconSetStartPointForJoin(timestamp: Long)
    fun beaconJoinSession()
    fun beaconLeftSession()
    fun beaconPing(soundMode: Int?, tabMode: Int?, screenMode: Int?, cameraMode: Int?, microphoneMode: Int?, bandwidth: Long?)
    fun trackEvent(event: KmeAnalyticsEvent)
}
