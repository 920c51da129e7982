/*
 * Reports button clicks to the KAVA API service using one shared TrackerRequest, which setup and
 * setupRoom fill in beforehand. Each click launches a coroutine on the main dispatcher that passes
 * the device user agent, the stored request fields and the event's name, value and type to
 * generateButtonEvent through safeApiCall, with both outcomes ignored.
 */
package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.analytics.events.click.KmeClickEvent
import com.zenmezo.kaltura.kmesdk.analytics.events.page.KmePageEvent
import com.zenmezo.kaltura.kmesdk.analytics.model.TrackerRequest
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeKavaApiService
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRoomLayoutType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class KmeAnalyticsTrackerImpl(private val kavaService: KmeKavaApiService) : IKmeAnalyticsTracker {
    /**
     * Mutable and shared across calls; a click coroutine reads these fields when it runs, so a
     * setup call made before then changes what is sent.
     */
    private val request = TrackerRequest()
    override fun setup(applicationVersion: String) {
        request.applicationVersion = applicationVersion
    }

    override fun setupRoom(partnerId: String?, layoutType: KmeRoomLayoutType?) {
        request.partnerId = partnerId
        // A null layout stores null, replacing any earlier value.
        request.kalturaApplicationVersion = layoutType?.kmeRoomLayoutType
    }

    override fun trackerPage(event: KmePageEvent) {
        TODO("Not implemented")
    }

    override fun trackerClick(event: KmeClickEvent) {
        // A new scope per click that nothing here cancels, so the send is not bound to any
        // lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            safeApiCall(
                call = {
                    val uAgent = System.getProperty("http.agent")
                    kavaService.generateButtonEvent(
                        uAgent,
                        request.ks,
                        request.partnerId,
                        request.userId,
                        request.application,
                        request.applicationVersion,
                        request.kalturaApplication,
                        request.kalturaApplicationVersion,
                        event.nameType.value,
                        event.value,
                        event.type.value
                    )
                },
                success = {},
                error = {}
            )
        }
    }
}
