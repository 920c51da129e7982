package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.os.Looper
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Recording rests on the company's recording licence, which the licence server refuses.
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
}
