package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.os.Looper
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.shownTexts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Recording rests on the company's recording licence, which the licence server refuses; a
 * participant sees the recording the server tells of.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingTest : StandInRoomTest() {

    @Test
    fun recordingAsksForTheLicenceAndStaysOffWhenRefused() {
        val room = enter("ann@example.com", "secret1")
        room.binding.bottomControls.btnRecording.performClick()

        awaitUntil { server.recordingLicenceChecks == listOf(100L) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(room.alertDialog?.isShowing == true)
    }

    /**
     * The stand-in server can't record (the licence refuses), so it is made to tell of a recording
     * as the room server does.
     */
    @Test
    fun participantSeesTheRecordingAndItsTimeUntilItStops() {
        val room = enter("bob@example.com", "secret2")
        val indicators = room.binding.toolbarMain.recIndicators
        assertFalse(indicators.isShown)

        server.sendRaw("bob@example.com", recordingEvent("recordingStarted"))
        awaitUntil { indicators.isShown && "This session is being recorded" in room.shownTexts() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:00:03", room.binding.toolbarMain.tvRecDuration.text.toString())

        server.sendRaw("bob@example.com", recordingEvent("recordingStopped"))
        awaitUntil { !indicators.isShown && "Recording stopped" in room.shownTexts() }
    }

    private fun recordingEvent(name: String) =
        "{\"module\":\"recording\",\"name\":\"$name\",\"type\":\"event\",\"payload\":{}}"
}
