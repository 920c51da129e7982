package com.zenmezo.kaltura.kmeapplication.view.fragment.room.participants

import android.os.Looper
import android.view.View
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.pullTabsSheetUp
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.type
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The participants panel of the room screen, with the moderator's actions, against the stand-in
 * server and other participants that it drives.
 */
@RunWith(RobolectricTestRunner::class)
class ParticipantsFragmentTest : StandInRoomTest() {

    @Test
    fun participantsAreListedInSectionsAndFoundByName() {
        val room = enter("ann@example.com", "secret1")
        join("bob@example.com", "secret2")
        join("cleo@example.com", "secret3").apply {
            // A hand is listed as raised from the stage; an off-stage (UNLIVE) viewer's is not
            send("changeMediaState", "roomparticipants", "{\"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE\"}")
            send("raiseHand", "roomparticipants", "{\"is_raise\": true}")
        }

        openParticipants(room)
        awaitUntil { room.shownTexts().containsAll(listOf("Raised hands (1)", "Bob Student", "Cleo Student")) }

        room.type(R.id.etSearch, "bo")
        awaitUntil { "Bob Student" in room.shownTexts() && "Cleo Student" !in room.shownTexts() }
        room.type(R.id.etSearch, "zz")
        awaitUntil { room.shownTexts().none { it == "Bob Student" || it == "Ann Host" } }
    }

    /** On a small screen held sideways, the panel's list shows its rows under the search and moderator's rows. */
    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    fun participantsShowOnASmallScreenHeldSideways() {
        val room = enter("ann@example.com", "secret1")
        join("bob@example.com", "secret2")
        room.binding.bottomControls.btnParticipants!!.performClick()
        awaitUntil { "Bob Student" in room.shownTexts() }
    }

    /**
     * A viewer raises the hand; the moderator's "all hands down" lowers it. A viewer gets no
     * moderator controls.
     */
    @Test
    fun raisedHandIsSeenAndLoweredByAllHandsDown() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        room.binding.bottomControls.btnRaiseHand.performClick()
        ann.receives("userHandRaised") { it.get("target_user_id").asLong == 2L && it.get("is_raise").asBoolean }
        assertTrue(room.binding.bottomControls.btnRaiseHand.isSelected)

        ann.send("allHandsDown", "roomparticipants", "{}")
        awaitUntil { !room.binding.bottomControls.btnRaiseHand.isSelected }

        openParticipants(room)
        awaitUntil { "Ann Host" in room.shownTexts() }
        assertFalse("All participants" in room.shownTexts())
        room.window.decorView.clickRow("Ann Host")
        assertNull(room.moderatorActionDialog)
    }

    /**
     * The moderator lowers a viewer's raised hand: the viewer's hand shows lowered, and one tap
     * raises it again.
     */
    @Test
    fun handLoweredByTheModeratorIsRaisedAgainWithOneTap() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        val hand = room.binding.bottomControls.btnRaiseHand
        hand.performClick()
        ann.receives("userHandRaised") { it.get("is_raise").asBoolean }

        ann.send("raiseHand", "roomparticipants", "{\"target_user_id\": 2, \"is_raise\": false}")
        awaitUntil { !hand.isSelected }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        hand.performClick()
        awaitUntil { raises(ann) == 2 }
        assertTrue(hand.isSelected)
    }

    /**
     * The participants control counts the room; someone joining marks the Participants tab until
     * the participants are opened.
     */
    @Test
    fun participantsAreCountedAndNewOnesMarkedUntilOpened() {
        val room = enter("ann@example.com", "secret1")
        val count = room.binding.bottomControls.tvParticipants!!
        awaitUntil { count.text.toString() == "1" }
        join("bob@example.com", "secret2")
        awaitUntil { count.text.toString() == "2" }

        room.binding.bottomControls.btnChat!!.performClick()
        val badge = room.binding.bottomSheet.ivBadge!!
        awaitUntil { badge.isShown }
        room.binding.bottomSheet.root.clickRow("Participants")
        room.pullTabsSheetUp()
        awaitUntil { "Bob Student" in room.shownTexts() }
        assertFalse(badge.isShown)
    }

    @Test
    fun moderatorActsOnOneParticipant() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        bob.send("changeMediaState", "roomparticipants", "{\"media_state_type\": \"mic_state\", \"state_value\": \"LIVE\"}")
        bob.send("raiseHand", "roomparticipants", "{\"is_raise\": true}")
        openParticipants(room)
        awaitUntil { "Bob Student" in room.shownTexts() }

        actionsFor(room, "Bob Student").clickRow("Lower hand")
        bob.receives("userHandRaised") { it.get("target_user_id").asLong == 2L && !it.get("is_raise").asBoolean }
        actionsFor(room, "Bob Student").clickRow("Bring on stage")
        bob.receives("userMediaStateChanged") {
            it.get("user_id").asLong == 2L && it.get("media_state_type").asString == "live_media_state" &&
                it.get("state_value").asString == "LIVE_INIT"
        }
        // Invited, Bob publishes: on the stage, he is offered to be taken off it
        bob.publish()
        bob.receives("userMediaStateChanged") { it.get("user_id").asLong == 2L && it.get("state_value").asString == "LIVE_SUCCESS" }
        actionsFor(room, "Bob Student").clickRow("Remove from stage")
        bob.receives("userMediaStateChanged") { it.get("user_id").asLong == 2L && it.get("state_value").asString == "UNLIVE" }
        actionsFor(room, "Bob Student").clickRow("Turn off microphone")
        bob.receives("participantMuted") { it.get("user_id").asLong == 2L && it.get("media_state_type").asString == "mic_state" }
        actionsFor(room, "Bob Student").clickRow("Make moderator")
        bob.receives("setParticipantModerator") { it.get("target_user_id").asLong == 2L }
        actionsFor(room, "Bob Student").clickRow("Remove from room")
        awaitUntil { bob.awaitClosed(0) }
    }

    @Test
    fun moderatorActsOnEveryone() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        bob.send("changeMediaState", "roomparticipants", "{\"media_state_type\": \"mic_state\", \"state_value\": \"LIVE\"}")
        bob.send("raiseHand", "roomparticipants", "{\"is_raise\": true}")
        openParticipants(room)

        actionsFor(room, "All participants").clickRow("Turn off all microphones")
        bob.receives("allParticipantsMuted") { it.get("media_state_type").asString == "mic_state" }
        actionsFor(room, "All participants").clickRow("Lower all hands")
        bob.receives("allHandsDown")
        actionsFor(room, "All participants").clickRow("Use the room chat")
        bob.receives("roomDefaultSettingsChanged") { it.get("key").asString == "public_chat" }
    }

    /** The raised hands the room told [client] of. */
    private fun raises(client: KmeStandInClient) = client.messages.count {
        it.get("name").asString == "userHandRaised" && it.getAsJsonObject("payload").get("is_raise").asBoolean
    }

    /** Opens the participants and pulls the sheet up to see them all. */
    private fun openParticipants(room: RoomActivity) {
        room.binding.bottomControls.btnParticipants!!.performClick()
        room.pullTabsSheetUp()
    }

    /**
     * The moderator's actions, opened from the panel's row showing [row] unless still open
     * (switches leave them open), as the dialog's window.
     */
    private fun actionsFor(room: RoomActivity, row: String): View {
        if (room.moderatorActionDialog?.dialog?.isShowing != true) {
            room.binding.bottomSheet.root.clickRow(row)
            awaitUntil { room.moderatorActionDialog?.dialog?.isShowing == true }
        }
        return room.moderatorActionDialog!!.dialog!!.window!!.decorView
    }
}
