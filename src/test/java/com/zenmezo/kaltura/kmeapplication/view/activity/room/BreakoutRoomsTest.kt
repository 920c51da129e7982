package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.dialog.CountdownDialog
import com.zenmezo.kaltura.kmeapplication.view.dialog.ScrollableContentDialog
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.viewShowing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Breakout rooms as Bob's room screen lives them, set up by Ann, the host, in the main room. (Under
 * Robolectric the countdown's animation ends at its first frame, so the countdowns are seen as
 * they are shown.)
 */
@RunWith(RobolectricTestRunner::class)
class BreakoutRoomsTest : StandInRoomTest() {

    @Test
    fun startingCountsDownAndMovesToTheAssignedRoom() {
        val room = enter("bob@example.com", "secret2")
        val countdowns = countdowns(room)
        val ann = join("ann@example.com", "secret1")
        ann.startWithBobIn(ann.addRoom("Algebra"))

        awaitUntil { countdowns == listOf("You're being moved to your breakout room") }
        // When the countdown ends, the breakout room is joined on its own socket.
        ann.receives("breakoutStateChanged") { bobsAssignment(it)?.has("status") == false }
        awaitUntil { bar(room).let { "Algebra" in it && it.any { time -> time.startsWith("09:") } } }
        assertNull(room.supportFragmentManager.findFragmentByTag(CountdownDialog.TAG))
    }

    @Test
    fun aRoomIsChosenFromTheRoomsList() {
        val room = enter("bob@example.com", "secret2")
        val countdowns = countdowns(room)
        val ann = join("ann@example.com", "secret1")
        val algebra = ann.addRoom("Algebra")
        val geometry = ann.addRoom("Geometry")
        ann.send("startBreakout", BREAKOUT, "{\"duration\": 600}")
        awaitUntil { "Main room" in bar(room) }
        // Self-assign is turned on while the rooms run.
        ann.request("backend/room/setRoomSetting?room_id=100&module=breakout_module&key=self_assign&value=on")

        room.clickText("Main room")
        dialogWindow(room, ScrollableContentDialog.TAG).clickRow("Geometry")
        ann.receives("breakoutStateChanged") { bobsAssignment(it)?.get("breakout_room_id")?.asLong == geometry }
        // A room the user chose is joined without a countdown.
        ann.receives("breakoutStateChanged") { bobsAssignment(it)?.has("status") == false }
        awaitUntil { "Geometry" in bar(room) }
        assertTrue(countdowns.isEmpty())

        // The breakout room has the main room's settings: another room can be chosen from there
        room.binding.breakoutControlView.clickRow("Geometry")
        dialogWindow(room, ScrollableContentDialog.TAG).clickRow("Algebra")
        ann.receives("breakoutStateChanged") { bobsAssignment(it)?.get("breakout_room_id")?.asLong == algebra }
    }

    @Test
    fun theHostIsCalledAndSpeaksAndTheTimeIsExtended() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.startWithBobIn(ann.addRoom("Algebra"))
        awaitUntil { "Algebra" in bar(room) }

        room.binding.breakoutControlView.clickRow("Call host")
        ann.receives("breakoutInstructorCalled") { it.get("raised_hand_user_id").let { id -> !id.isJsonNull && id.asLong == 2L } }
        awaitUntil { "Cancel host call" in bar(room) }
        room.binding.breakoutControlView.clickRow("Cancel host call")
        ann.receives("breakoutInstructorCalled") { it.get("raised_hand_user_id").isJsonNull }
        awaitUntil { "Call host" in bar(room) }

        ann.send("sendBreakoutMessage", BREAKOUT, "{\"message_text\": \"Five minutes left\"}")
        awaitUntil { "Five minutes left" in room.shownTexts() }
        generateSequence(room.window.decorView.viewShowing("Five minutes left")) { it.parent as? View }
            .firstNotNullOf { it.findViewById<View>(R.id.btnClose) }.performClick()
        awaitUntil { "Five minutes left" !in room.shownTexts() }
        assertTrue(room.viewModel.breakoutAnnouncementsPoll.isEmpty())

        ann.send("extendBreakout", BREAKOUT, "{\"duration\": 300}")
        awaitUntil { bar(room).any { it.startsWith("14:") } }
    }

    /**
     * The main room's media state (here the raised hand, after the publish setup) is saved on
     * leaving it and comes back with the main room, whatever changed in the breakout room.
     */
    @Test
    fun stoppingCountsDownAndReturnsToTheMainRoomWithItsMediaState() {
        val room = enter("bob@example.com", "secret2")
        room.onPublishSettingsAccepted(KmeMediaDeviceState.DISABLED_LIVE, KmeMediaDeviceState.DISABLED_LIVE, true)
        room.binding.bottomControls.btnRaiseHand.performClick()
        awaitUntil { room.binding.bottomControls.btnRaiseHand.isSelected }
        var joins = 0
        room.viewModel.roomJoinedLiveData.observeForever { joins++ }
        val countdowns = countdowns(room)
        val ann = join("ann@example.com", "secret1")
        ann.startWithBobIn(ann.addRoom("Algebra"))
        awaitUntil { joins == 1 }
        room.binding.bottomControls.btnRaiseHand.performClick()
        awaitUntil { !room.binding.bottomControls.btnRaiseHand.isSelected }

        ann.send("stopBreakout", BREAKOUT, "{}")
        awaitUntil { joins == 2 }
        assertEquals("You're being moved back to the main room", countdowns.last())
        ann.receives("newUserJoined") { it.getAsJsonObject("participant").get("user_id").asLong == 2L }
        assertTrue(room.binding.bottomControls.btnRaiseHand.isSelected)
        assertFalse(room.binding.breakoutControlView.isShown)
    }

    /** Adds a breakout room named [name]; returns its id. */
    private fun KmeStandInClient.addRoom(name: String): Long {
        send("addBreakoutRoom", BREAKOUT, "{\"name\": \"$name\"}")
        var id = 0L
        receives("breakoutRoomAdded") { added ->
            added.entrySet().any { it.value.asJsonObject.get("name").asString == name }
                .also { if (it) id = added.keySet().single().toLong() }
        }
        return id
    }

    /** Assigns Bob to the room [roomId] and starts the breakout rooms for ten minutes. */
    private fun KmeStandInClient.startWithBobIn(roomId: Long) {
        send("assignToBreakoutRoom", BREAKOUT, "{\"user_id\": 2, \"breakout_room_id\": $roomId}")
        send("startBreakout", BREAKOUT, "{\"duration\": 600}")
    }

    private fun bobsAssignment(state: JsonObject): JsonObject? = state.getAsJsonObject("assignments")?.getAsJsonObject("2")

    private fun bar(room: RoomActivity) = room.binding.breakoutControlView.shownTexts()

    private fun dialogWindow(room: RoomActivity, tag: String): View {
        var window: View? = null
        awaitUntil {
            window = (room.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView
            window != null
        }
        return window!!
    }

    /** The messages of the countdowns the room screen shows from now on, as each is shown. */
    private fun countdowns(room: RoomActivity): List<String> = mutableListOf<String>().also { messages ->
        room.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is CountdownDialog) messages += v.findViewById<TextView>(R.id.tvMessage)!!.text.toString()
            }
        }, false)
    }

    private companion object {
        const val BREAKOUT = "breakout"
    }
}
