/*
 * Checks that the SDK's analytics tracker delivers its events to the local test server with the
 * base params set on it. setUp starts the server before KME.init, and tearDown shuts it down and
 * stops Koin so the next test can init again. The test tracks one event and asks twice for the
 * join beacon, then expects exactly one JoinSession.
 */
package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.awaitUntil
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KmeAnalyticsImplTest {

    private lateinit var server: KmeStandInServer

    @Before
    fun setUp() {
        server = KmeStandInServer().apply { start() }
        KME.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun eventsAndOneJoinBeaconReachTheAnalyticsServerWithTheBaseParams() {
        val tracker = KME.getInstance().tracker
        tracker.setVersion("1.10.4")
        tracker.setBaseParams(77L, "ks-1", "entry-1", "cue-1")
        tracker.trackEvent(KmeAnalyticsEvent.MainScreenEnterName)
        tracker.beaconJoinSession()
        tracker.beaconJoinSession()
        // The short sleep after two arrivals gives a second JoinSession, if one were sent, time to
        // land before counting.
        awaitUntil { server.analyticsEvents.size >= 2 }
        Thread.sleep(300)

        // Splits the received events into JoinSession beacons and everything else.
        val (event, join) = server.analyticsEvents.partition { it["eventType"] != "JoinSession" }
        assertEquals(1, join.size)
        assertEquals("cue-1", join.single()["cuePointId"])
        assertEquals("1.10.4", event.single()["kalturaApplicationVer"])
        // The Long partner id arrives as the string "77".
        assertEquals("77", event.single()["partnerId"])
    }
}
