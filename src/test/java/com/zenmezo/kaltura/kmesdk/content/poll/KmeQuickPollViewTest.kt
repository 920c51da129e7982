/*
 * Checks the quick poll overlay on the room screen with Robolectric. A moderator client sends
 * startQuickPoll over the room socket, the participant answers by tapping a choice, and the
 * results replace the choices. Multiple choice shows per-option percentages: one answer on B gives
 * B: 100% and A: 0%. A rating shows its average, so a single 4 gives 4.0, until endQuickPoll hides
 * the view.
 */
package com.zenmezo.kaltura.kmesdk.content.poll

import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The room screen's quick poll, started by a moderator over the stand-in server's room socket.
 */
@RunWith(RobolectricTestRunner::class)
class KmeQuickPollViewTest : StandInRoomTest() {

    @Test
    fun pollArrivesIsAnsweredAndShowsTheResults() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("startQuickPoll", "quickpoll", "{\"type\": \"multiple_choice\", \"is_anonymous\": true}")

        awaitUntil { room.binding.quickPollView.isShown && "B" in room.shownTexts() }
        assertTrue("Anonymous poll" in room.shownTexts())
        room.clickText("B")

        // The moderator client must receive results counting the single answer.
        ann.receives("quickPollResults") { it.get("total").asInt == 1 }
        awaitUntil { room.shownTexts().containsAll(listOf("Poll results", "1 answered", "A: 0%", "B: 100%")) }
    }

    /** A rating's results give its average; the poll's end takes it off the screen. */
    @Test
    fun ratingShowsItsAverageUntilThePollEnds() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("startQuickPoll", "quickpoll", "{\"type\": \"rating\"}")
        awaitUntil { room.binding.quickPollView.isShown && "4" in room.shownTexts() }
        room.clickText("4")

        awaitUntil { room.shownTexts().containsAll(listOf("Average rating", "4.0")) }
        // Ending the poll must hide the overlay even while the results are showing.
        ann.send("endQuickPoll", "quickpoll", "{}")
        awaitUntil { !room.binding.quickPollView.isShown }
    }
}
