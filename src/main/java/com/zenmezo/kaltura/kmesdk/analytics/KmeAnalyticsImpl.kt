/*
 * Sends session beacons and generic analytics events through the Kava service, stamping each
 * request with the shared fields held in baseRequest. setBaseParams and setVersion fill those
 * fields, and each tracking call reads them when its call body runs, not when the method is
 * invoked. Every call is a fire-and-forget coroutine on the main dispatcher. Results are dropped
 * except for the isJoinSent flag, which keeps one join beacon per session until a leave beacon or
 * a failed join clears it.
 */
package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.analytics.model.KmeBaseAnalyticsRequest
import com.zenmezo.kaltura.kmesdk.analytics.type.KmeAnalyticsEventType
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeKavaApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

internal class KmeAnalyticsImpl(private val kavaService: KmeKavaApiService) : IKmeAnalytics {

    /**
     * Mutated in place by the setters and read by every tracking call, so a change made after a
     * launch but before the call body runs is seen by that call.
     */
    internal val baseRequest = KmeBaseAnalyticsRequest()
    /**
     * Each tracking method launches one coroutine here and returns at once, so callers never wait
     * on the network.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Millisecond timestamp from beaconSetStartPointForJoin. If it is never set it stays 0, and
     * the reported diff is then the whole current epoch time in seconds.
     */
    private var joinStartPoint: Long = 0
    /**
     * Set before the launch, so a second beaconJoinSession arriving while the first request is
     * still in flight is also dropped.
     */
    private var isJoinSent: Boolean = false

    override fun setVersion(version: String) {
        baseRequest.kalturaApplicationVersion = version
    }

    override fun setBaseParams(partnerId: Long?, ks: String?, entryId: String?, sessionCuePointId: String?) {
        with (baseRequest) {
            this.ks = ks
            this.partnerId = partnerId
            this.entryId = entryId
            this.sessionCuePointId = sessionCuePointId
        }
    }

    override fun beaconSetStartPointForJoin(timestamp: Long) {
        joinStartPoint = timestamp
    }

    override fun beaconJoinSession() {
        if (isJoinSent) return
        isJoinSent = true
        // Seconds elapsed since the join start point
        val diff: Double = (System.currentTimeMillis() - joinStartPoint) / 1000.0
        uiScope.launch {
            safeApiCall(
                {
                    with(baseRequest) {
                        kavaService.trackBeaconEvent(
                            eventType = KmeAnalyticsEventType.JoinSession.value,
                            ks = ks,
                            partnerId = partnerId,
                            kalturaApplication = kalturaApplication,
                            kalturaApplicationVersion = kalturaApplicationVersion,
                            entryId = entryId,
                            sessionCuePointId = sessionCuePointId,
                            diff = String.format(Locale.US, "%.3f", diff).toDoubleOrNull()
                        )
                    }
                },
                {},
                // Allow the join beacon to be sent again after a failure
                { isJoinSent = false }
            )
        }
    }

    /**
     * Both callbacks handed to safeApiCall clear isJoinSent, so whatever the outcome, a later
     * beaconJoinSession can send a fresh join.
     */
    override fun beaconLeftSession() {
        uiScope.launch {
            safeApiCall(
                {
                    with(baseRequest) {
                        kavaService.trackBeaconEvent(
                            eventType = KmeAnalyticsEventType.LeftSession.value,
                            ks = ks,
                            partnerId = partnerId,
                            kalturaApplication = kalturaApplication,
                            kalturaApplicationVersion = kalturaApplicationVersion,
                            entryId = entryId,
                            sessionCuePointId = sessionCuePointId
                        )
                    }
                },
                { isJoinSent = false },
                { isJoinSent = false }
            )
        }
    }

    /**
     * Nullable modes pass straight to the service. The tab mode goes out as inputMode, and the
     * camera and microphone modes go out as the support fields. Results are ignored and no state
     * changes.
     */
    override fun beaconPing(soundMode: Int?, tabMode: Int?, screenMode: Int?, cameraMode: Int?, microphoneMode: Int?, bandwidth: Long?) {
        uiScope.launch {
            safeApiCall(
                {
                    with(baseRequest) {
                        kavaService.trackBeaconEvent(
                            eventType = KmeAnalyticsEventType.Ping.value,
                            ks = ks,
                            partnerId = partnerId,
                            kalturaApplication = kalturaApplication,
                            kalturaApplicationVersion = kalturaApplicationVersion,
                            entryId = entryId,
                            sessionCuePointId = sessionCuePointId,
                            audioMode = soundMode,
                            inputMode = tabMode,
                            screenMode = screenMode,
                            isCameraSupported = cameraMode,
                            isMicrophoneSupported = microphoneMode,
                            bandwidth = bandwidth
                        )
                    }
                },
                {},
                {}
            )
        }
    }

    /**
     * Uses the base fields except sessionCuePointId. Each optional part of the event maps to its
     * value, or to null when absent.
     */
    override fun trackEvent(event: KmeAnalyticsEvent) {
        uiScope.launch {
            safeApiCall(
                {
                    with (baseRequest) {
                        kavaService.trackEvent(
                            ks = ks,
                            partnerId = partnerId,
                            entryId = entryId,
                            kalturaApplication = kalturaApplication,
                            kalturaApplicationVersion = kalturaApplicationVersion,
                            eventType = event.eventType?.value,
                            buttonName = event.buttonName?.value,
                            buttonValue = event.buttonValue?.value,
                            buttonType = event.buttonType?.value
                        )
                    }
                },
                {},
                {}
            )
        }
    }
}
