package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.os.Looper
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.dialogWindow
import com.zenmezo.kaltura.kmeapplication.view.dialog.PublishSetupDialog
import com.zenmezo.kaltura.test.shownTexts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The media stats: the user stats of the open connections, sampled while the user is in the room,
 * and each connection's stats when it closes, sent to the stats endpoint the settings name.
 */
@RunWith(RobolectricTestRunner::class)
class StatsTest : StandInRoomTest() {

    @Test
    fun userAndConnectionStatsReachTheStatsEndpoint() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.publish()
        // Ann puts Bob on the stage: he publishes and views her.
        ann.send("changeMediaState", "roomparticipants", "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}")
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        ann.receives("userStartedToPublish") { it.get("user_id").asString == "2" }
        awaitUntil { room.binding.galleryFrame.shownTexts().containsAll(listOf("Ann Host", "Bob Student")) }

        // Sampled every 5 seconds, with a beacon every sixth sample
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        awaitUntil { server.statsBeacons.any { it.first == "userStats" } }
        val userStats = server.statsBeacons.first { it.first == "userStats" }.second
        assertEquals("2", userStats["userId"])
        assertEquals("100", userStats["roomId"])
        assertEquals("2", userStats["streamsCount"])
        assertEquals("1", userStats["viewerPC"])

        // Ann leaves the stage: the connection viewing her closes and reports why.
        ann.send("changeMediaState", "roomparticipants", "{\"user_id\": 1, \"media_state_type\": \"live_media_state\", \"state_value\": \"UNLIVE\"}")
        val isAnnsStream = { beacon: Pair<String, Map<String, String>> ->
            beacon.first == "peerConnection" && beacon.second["streamId"] == "1"
        }
        awaitUntil { server.statsBeacons.any(isAnnsStream) }
        val connectionStats = server.statsBeacons.first(isAnnsStream).second
        assertEquals("2", connectionStats["userId"])
        assertEquals("1", connectionStats["direction"])
        assertEquals(PCCloseReason.PUBLISHER_UNAVAILABLE.reason.toString(), connectionStats["reason"])
    }
}
