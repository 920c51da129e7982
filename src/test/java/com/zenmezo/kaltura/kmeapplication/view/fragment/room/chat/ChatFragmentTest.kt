package com.zenmezo.kaltura.kmeapplication.view.fragment.room.chat

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomBottomSheetHandler
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomMenuType
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.CustomIncomingTextMessageViewHolder
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.CustomOutcomingTextMessageViewHolder
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.pullTabsSheetUp
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The room chat and the private conversations of the room screen's tabs sheet, against the
 * stand-in server and other participants that it drives.
 */
@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest : StandInRoomTest() {

    @Test
    fun roomMessagesAreSentAndReceivedInTheirStyles() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        openRoomChat(room)

        send(room, "   ")
        assertEquals("   ", room.findViewById<EditText>(R.id.edtMessageInput)!!.text.toString())
        send(room, "Hello class")
        bob.receives("receiveMessage")
        assertEquals("Hello class", bob.await("receiveMessage").getAsJsonObject("message").get("message").asString)
        bob.send("sendMessage", "chat", "{\"conversation_id\": \"room\", \"message\": \"Hi Ann\"}")
        awaitUntil { "Hi Ann" in room.shownTexts() }

        assertTrue(holderShowing(room, "Hi Ann") is CustomIncomingTextMessageViewHolder)
        assertTrue(holderShowing(room, "Hello class") is CustomOutcomingTextMessageViewHolder)
        assertEquals("", room.findViewById<EditText>(R.id.edtMessageInput)!!.text.toString())
    }

    /**
     * The message menu answers a message, copies it and opens a private conversation with its
     * author.
     */
    @Test
    fun messageMenuRepliesCopiesAndAnswersPrivately() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        bob.send("sendMessage", "chat", "{\"conversation_id\": \"room\", \"message\": \"What is x?\"}")
        openRoomChat(room)
        awaitUntil { "What is x?" in room.shownTexts() }

        messageMenu(room, "What is x?").clickRow("Reply")
        send(room, "x is 2")
        bob.receives("receiveMessage") {
            it.getAsJsonObject("message").getAsJsonObject("reply_to")?.get("message")?.asString == "What is x?"
        }
        awaitUntil { "x is 2" in room.shownTexts() }

        messageMenu(room, "What is x?").clickRow("Copy")
        val clipboard = room.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("What is x?", clipboard.primaryClip!!.getItemAt(0).text.toString())

        messageMenu(room, "What is x?").clickRow("Send private message")
        awaitUntil { "Bob Student" in room.shownTexts() && "What is x?" !in room.shownTexts() }
    }

    /**
     * A moderator starts a private conversation from the participants; the other side's private
     * message arrives in it, and the conversations list holds it beside the room chat.
     */
    @Test
    fun privateConversationFromTheModeratorActions() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        room.binding.bottomControls.btnParticipants!!.performClick()
        room.clickText("Bob Student")
        awaitUntil { room.moderatorActionDialog?.dialog?.isShowing == true }
        room.moderatorActionDialog!!.dialog!!.window!!.decorView.clickRow("Send private message")

        awaitUntil { "No messages yet" in room.shownTexts() && "Bob Student" in room.shownTexts() }
        send(room, "See me after class")
        bob.receives("receiveMessage") { it.getAsJsonObject("message").get("conversation_id").asString == "private-1-2" }
        bob.send("sendMessage", "chat", "{\"conversation_id\": \"private-1-2\", \"message\": \"Sure\"}")
        awaitUntil { "Sure" in room.shownTexts() }

        room.findViewById<View>(R.id.btnSheetBack)!!.performClick()
        awaitUntil { room.shownTexts().containsAll(listOf("Room chat", "Bob Student", "Bob Student: Sure")) }
    }

    @Test
    fun privateMessageFromAnotherParticipantIsListedAndAnswered() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("startPrivateChat", "chat", "{\"target_user_id\": 2}")
        ann.send("sendMessage", "chat", "{\"conversation_id\": \"private-1-2\", \"message\": \"Well done\"}")
        room.binding.bottomControls.btnChat!!.performClick()

        room.clickText("Ann Host")
        awaitUntil { "Well done" in room.shownTexts() }
        send(room, "Thanks")
        ann.receives("receiveMessage") { it.getAsJsonObject("message").get("message").asString == "Thanks" }
    }

    /**
     * While the room chat is off a participant's input says so, a message typed before waits
     * there unsent, and the room refuses the participant's messages but not the moderator's.
     */
    @Test
    fun roomChatTurnedOffClosesTheInput() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        openRoomChat(room)
        room.type(R.id.edtMessageInput, "One more thing")
        ann.request("backend/room/setRoomSetting?room_id=100&module=chat_module&key=public_chat&value=off")

        val input = room.findViewById<EditText>(R.id.edtMessageInput)!!
        awaitUntil { !input.isEnabled && input.hint == "The room chat is off" }
        assertFalse(room.findViewById<View>(R.id.messageSendButton)!!.isEnabled)
        assertEquals("One more thing", input.text.toString())
        join("cleo@example.com", "secret3").send("sendMessage", "chat", "{\"conversation_id\": \"room\", \"message\": \"Anyone?\"}")
        ann.send("sendMessage", "chat", "{\"conversation_id\": \"room\", \"message\": \"Chat is closed\"}")
        awaitUntil { "Chat is closed" in room.shownTexts() }
        assertFalse("Anyone?" in room.shownTexts())
    }

    /**
     * The room chat fills the part of the tabs sheet that shows: its input sits at the sheet's
     * visible foot with the sheet pulled up and half open.
     */
    @Test
    fun roomChatFillsTheTabsSheetAsItSlides() {
        val room = enter("ann@example.com", "secret1")
        openRoomChat(room)
        val chat = room.currentSheetLayoutFragment!!.requireView()
        val sheetSpace = room.binding.coordinatorLayout!!
        awaitUntil { chat.screenBottom() == sheetSpace.screenBottom() }

        room.bottomSheetHandler.toggleOpenState(RoomMenuType.TABS, RoomBottomSheetHandler.ExpandedState.STATE_HALF_EXPANDED)
        awaitUntil { BottomSheetBehavior.from(room.binding.bottomSheet.root).state == BottomSheetBehavior.STATE_HALF_EXPANDED }
        awaitUntil { chat.screenBottom() == sheetSpace.screenBottom() }
    }

    /**
     * The tabs sheet comes from the right in landscape, opens on the tab its button chose (its
     * callback falls back to the conversations only while it has no fragment), and switches
     * between its tabs.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    fun tabsSheetSwitchesTabsFromTheRightInLandscape() {
        val room = enter("ann@example.com", "secret1")
        room.binding.bottomControls.btnParticipants!!.performClick()
        awaitUntil { "Ann Host" in room.shownTexts() && "Room chat" !in room.shownTexts() }
        val sheet = room.binding.bottomSheet.root
        assertTrue(
            (sheet.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).behavior
                is com.zenmezo.kaltura.kmeapplication.util.RightSheetBehavior
        )
        room.binding.bottomSheet.root.clickRow("Notes")
        awaitUntil { "No notes yet" in room.shownTexts() && "Ann Host" !in room.shownTexts() }
        room.binding.bottomSheet.root.clickRow("Chat")
        awaitUntil { "Room chat" in room.shownTexts() }
    }

    /** Opens the room chat and pulls the sheet up to see more of it. */
    private fun openRoomChat(room: RoomActivity) {
        room.binding.bottomControls.btnChat!!.performClick()
        room.clickText("Room chat")
        room.pullTabsSheetUp()
        awaitUntil { room.findViewById<View>(R.id.edtMessageInput)?.isShown == true }
    }

    private fun View.screenBottom() = IntArray(2).also { getLocationOnScreen(it) }[1] + height

    private fun send(room: RoomActivity, text: String) {
        room.type(R.id.edtMessageInput, text)
        room.findViewById<View>(R.id.messageSendButton)!!.performClick()
    }

    /**
     * The holder of the message [text] (not of an answer quoting it).
     */
    private fun holderShowing(room: RoomActivity, text: String): RecyclerView.ViewHolder {
        val list = room.findViewById<RecyclerView>(R.id.messagesList)!!
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .first { it.itemView.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == text }
    }

    /**
     * The menu of the message showing [text], as its dialog's window.
     */
    private fun messageMenu(room: RoomActivity, text: String): View {
        holderShowing(room, text).itemView.performLongClick()
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }
}
