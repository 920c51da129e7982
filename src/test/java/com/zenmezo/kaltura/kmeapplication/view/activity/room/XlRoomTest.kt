package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomPrepareResponse
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.await
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The XL room of math-101 as its host, Ann, sees it from the room screen.
 */
@RunWith(RobolectricTestRunner::class)
class XlRoomTest : StandInRoomTest() {

    @Test
    fun preparingIsToldAndStoppedOrLaunchedWhenReadyAndTheRoomRestarts() {
        val room = enter("ann@example.com", "secret1")
        assertTrue(prepareXlRoom().isSuccess)
        awaitUntil { STARTING in room.shownTexts() }
        // One preparation at a time
        assertTrue(prepareXlRoom().isFailure)

        room.clickText("Cancel")
        awaitUntil { room.alertDialog?.isShowing == true }
        room.alertDialog!!.window!!.decorView.clickRow("Stop")
        awaitUntil { STARTING !in room.shownTexts() }

        // Once ready, the host launches it: the ribbon goes and the room starts again.
        assertTrue(prepareXlRoom().isSuccess)
        awaitUntil { STARTING in room.shownTexts() }
        awaitUntil { STARTING !in room.shownTexts() }
        awaitUntil { room.isFinishing }
        assertEquals(RoomActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /** Prepares math-101's XL room as a host's own page does, through the SDK. */
    private fun prepareXlRoom(): Result<KmeXlRoomPrepareResponse> = await { success, error ->
        KME.getInstance().roomController.roomModule.prepareXlRoom(100, 1, 500, 2, "eu", false, success, error)
    }

    private companion object {
        const val STARTING = "The XL room is starting..."
    }
}
