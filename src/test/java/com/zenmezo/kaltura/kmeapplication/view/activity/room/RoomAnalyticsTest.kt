package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the room screen reports to the analytics server: joining and leaving, a ping every ten
 * seconds with the user's media states, and the buttons clicked.
 */
@RunWith(RobolectricTestRunner::class)
class RoomAnalyticsTest : StandInRoomTest() {

    @Test
    fun joinPingsClicksAndLeavingReachTheAnalyticsServer() {
        val room = enter("bob@example.com", "secret2")
        awaitUntil { events("JoinSession").size == 1 && events("Ping").isNotEmpty() }
        // The room's ids (math-101's Kaltura partner and entry), the app version and the join's time
        val join = events("JoinSession").single()
        assertEquals(listOf("10", "entry-100", "1.10.4"), listOf(join["partnerId"], join["entryId"], join["kalturaApplicationVer"]))
        assertTrue(join.getValue("joinTime").toDouble() in 0.0..60.0)
        assertEquals(listOf("2", "1", "1"), events("Ping").first().let { listOf(it["soundMode"], it["cameraMode"], it["microphoneMode"]) })

        room.binding.bottomControls.btnRaiseHand.performClick()
        room.binding.bottomControls.btnAudio.performClick()
        room.binding.audioBottomSheet.root.clickRow("Audio off")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.OFF }
        awaitUntil { events("ButtonClicked").any { it["buttonName"] == "RaiseHand" } }
        // The next ping, ten seconds after the first, has the sound off.
        awaitUntil(seconds = 15) { events("Ping").any { it["soundMode"] == "1" } }

        room.finish()
        screens.single().pause().stop().destroy()
        awaitUntil { events("LeftSession").size == 1 }
    }

    private fun events(type: String) = synchronized(server) { server.analyticsEvents.filter { it["eventType"] == type } }
}
