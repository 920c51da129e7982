/*
 * Exercises the notes panel of the room's tabs sheet with Robolectric against the local test
 * server. The moderator test creates, edits, broadcasts, renames, downloads and deletes one note,
 * with a second client joined to confirm that the broadcast reaches it. The participant test
 * checks that a create is refused. Dialogs are driven through ShadowDialog.getLatestDialog.
 * noteAction opens a note row's action menu, and tap supplies the one-second pause the buttons
 * need between clicks.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.notes

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.type
import com.zenmezo.kaltura.test.viewShowing
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The room's notes in the tabs sheet, against the stand-in server, whose math-101 lets only
 * moderators change notes.
 */
@RunWith(RobolectricTestRunner::class)
class RoomNotesTest : StandInRoomTest() {

    @Test
    fun moderatorWritesRenamesDownloadsBroadcastsAndDeletesANote() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        tap(room.binding.bottomControls.btnNotes!!)
        awaitUntil { "No notes yet" in room.shownTexts() }

        tap(room.findViewById(R.id.fabCreateNote)!!)
        room.clickText("Note 1")
        // The editor field is enabled only once the new note has opened, so typing earlier would
        // be lost.
        awaitUntil { room.findViewById<EditText>(R.id.edtNoteText)?.isEnabled == true }
        room.type(R.id.edtNoteText, "Buy milk")
        room.clickText("Broadcast to the room")
        // The second client must get a noteBroadcast message carrying the note's name.
        bob.receives("noteBroadcast") { it.get("name").asString == "Note 1" }
        // Back returns to the note list, where noteAction looks for the row.
        tap(room.findViewById(R.id.btnSheetBack)!!)

        noteAction(room, "Note 1", "Rename")
        // The rename dialog's text field is filled and then confirmed with its OK row.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialogTextInputEditText)!!.setText("Groceries")
        ShadowDialog.getLatestDialog().window!!.decorView.clickRow("OK")
        awaitUntil { "Groceries" in room.shownTexts() }

        noteAction(room, "Groceries", "Download")
        awaitUntil { "Saved as Groceries.html" in room.shownTexts() }
        // The download writes an HTML file named after the note under filesDir/notes, here
        // Groceries.html, and the file holds the typed text.
        assertTrue("Buy milk" in File(room.filesDir, "notes/Groceries.html").readText())

        noteAction(room, "Groceries", "Delete")
        awaitUntil { "No notes yet" in room.shownTexts() }
    }

    @Test
    fun participantMayNotAddNotesWhenOnlyModeratorsMay() {
        val room = enter("bob@example.com", "secret2")
        tap(room.binding.bottomControls.btnNotes!!)
        awaitUntil { "No notes yet" in room.shownTexts() }

        tap(room.findViewById(R.id.fabCreateNote)!!)
        // The participant's create is answered with the refusal message, and the list stays empty.
        awaitUntil { "Only the room's moderators may change its notes" in room.shownTexts() }
        assertTrue("No notes yet" in room.shownTexts())
    }

    /** Chooses [action] in the actions of the note [name]. */
    private fun noteAction(room: RoomActivity, name: String, action: String) {
        // Assigned inside the awaitUntil lambda and retried until the row's expand icon is found.
        var actions: View? = null
        awaitUntil {
            // The view showing the note's name sits inside a row whose parent holds the
            // expand-actions icon.
            actions = (room.window.decorView.viewShowing(name)?.parent as? View)?.findViewById(R.id.ivExpandActions)
            actions != null
        }
        tap(actions!!)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The action and its OK are both looked for in the same dialog window.
        dialog.clickRow(action)
        dialog.clickRow("OK")
    }

    /** Taps [view] a second after the last step, as the app's buttons need. */
    private fun tap(view: View) {
        // A second of main-looper clock passes before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }
}
