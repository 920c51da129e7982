package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.content.Intent
import android.os.Looper
import android.view.View
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.signInFromSplash
import com.zenmezo.kaltura.test.type
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork

/**
 * The room screen, reached as the app reaches it: from the splash, joined as a guest.
 */
@RunWith(RobolectricTestRunner::class)
class RoomActivityTest : StandInRoomTest() {

    @Test
    fun guestJoinLoadsTheRoomAndConnectsWithItsIds() {
        // The controller is kept, not just the activity, so the test can drive the rest of the
        // lifecycle at the end.
        val screen = joinAsGuest("math-101")
        val room = screen.get()

        // The room's description gives its id and company, with which the room is connected.
        val roomData = KmeKoinContext.getKoin().get<IKmeInternalDataModule>()
        // Loaded after the screen opens, so the alias is awaited; once it is set, the ids can be
        // checked.
        awaitUntil { roomData.mainRoomAlias == "math-101" }
        assertEquals(100L, roomData.mainRoomId)
        assertEquals(10L, roomData.companyId)
        assertFalse(room.isFinishing)

        // Back asks before leaving; leaving ends the session and closes the room's connection.
        room.onBackPressed()
        // Advances the main looper a second so the leave dialog is shown before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        room.alertDialog!!.findViewById<TextView>(R.id.dialogInfoPositiveButton)!!.performClick()
        assertTrue(room.isFinishing)
        // Runs the rest of the lifecycle so the screen's teardown also happens within the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun passwordRoomAsksForThePasswordAndEntersWithTheRightOne() {
        val room = joinAsGuest("physics-301").get()
        awaitDialog(room, "This room needs a password")

        // The same password dialog stays up after a wrong entry, which is why enterPassword reads
        // alertDialog again each time.
        enterPassword(room, "wrongpass")
        awaitDialog(room, "The password was not accepted")

        enterPassword(room, "newton1687")
        awaitUntil { room.viewModel.isRoomAvailable() }
        assertFalse(room.isFinishing)
    }

    @Test
    fun fullRoomSaysSoAndCloses() {
        // A signed-in account takes the place first, so the guest's join meets a full room.
        join("bob@example.com", "secret2", "tutoring")
        val room = joinAsGuest("tutoring").get()
        closesAfterDialog(room, "The room is full")
    }

    @Test
    fun termsAreAcceptedBeforeEntering() {
        val room = joinAsGuest("chemistry-lab").get()
        awaitDialog(room, "Terms and conditions")
        clickDialog(room, R.id.dialogInfoPositiveButton)
        awaitUntil { room.viewModel.isRoomAvailable() }
        assertFalse(room.isFinishing)
    }

    @Test
    fun waitingForTheHostEndsWhenAModeratorJoins() {
        val room = joinAsGuest("office-hours").get()
        awaitUntil { "Waiting for the host to let you in" in room.shownTexts() }
        // While waiting, the room is not yet available.
        assertFalse(room.viewModel.isRoomAvailable())

        join("ann@example.com", "secret1", "office-hours")
        awaitUntil { room.viewModel.isRoomAvailable() }
        assertFalse("Waiting for the host to let you in" in room.shownTexts())
    }

    @Test
    fun hostEndingTheSessionForEveryoneClosesTheRoom() {
        val room = joinAsGuest("math-101").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        val ann = join("ann@example.com", "secret1", "math-101")
        // Sent from the host's client in the roominit module; the guest's screen must show the
        // dialog and then close.
        ann.send("endSessionForEveryone", "roominit", "{}")

        closesAfterDialog(room, "The host ended the session")
    }

    @Test
    fun moderatorEndsTheSessionForEveryone() {
        val room = enter("ann@example.com", "secret1", "math-101")
        assertTrue(room.viewModel.isModerator())
        val bob = join("bob@example.com", "secret2", "math-101")

        // The leave dialog offers a moderator to end the session for everyone.
        room.binding.toolbarMain.btnLeaveRoom.performClick()
        awaitDialog(room, "End the session for everyone")
        // RadioGroup.check takes a view id, not a position, so this checks the radio button whose
        // id is 1, the end-for-everyone choice.
        room.alertDialog!!.findViewById<RadioGroup>(R.id.radioGroup)!!.check(1)
        clickDialog(room, R.id.dialogInfoPositiveButton)
        // The other participant first receives the event, then has its socket closed, and the
        // moderator's own screen closes after its dialog.
        bob.await("hostEndedSession")
        assertTrue(bob.awaitClosed())
        closesAfterDialog(room, "The host ended the session")
    }

    @Test
    fun instructorJoiningAndLeavingIsTold() {
        val room = joinAsGuest("math-101").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        val ann = join("ann@example.com", "secret1", "math-101")
        awaitUntil { room.shownTexts().contains("The host is in the room") }

        // Closing the host's client counts as leaving, which the guest's screen announces.
        ann.close()
        awaitUntil { room.shownTexts().contains("The host has left the room") }
    }

    @Test
    fun removedByTheModeratorIsToldAndLeaves() {
        val room = enter("bob@example.com", "secret2", "math-101")
        val ann = join("ann@example.com", "secret1", "math-101")
        // Target user 2 is the account entered just above.
        ann.send("removeParticipant", "participants", "{\"target_user_id\": 2}")

        closesAfterDialog(room, "You have been removed from the room.")
    }

    @Test
    fun sessionEndedOpensTheRoomsEndSessionPage() {
        val room = joinAsGuest("history-201").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        val ann = join("ann@example.com", "secret1", "history-201")
        ann.send("endSessionForEveryone", "roominit", "{}")

        awaitDialog(room, "The host ended the session")
        // For this room the screen opens the session-end page in a browser, after its dialog is
        // shown.
        val page = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://127.0.0.1:8089/goodbye", page.dataString)
    }

    @Test
    fun lostConnectionSaysSoAndCloses() {
        val room = joinAsGuest("math-101").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        // 1001 is the WebSocket close code for going away; this closes the guest's sockets on the
        // server side.
        server.closeSockets("dana@example.com", 1001, "Going away")

        closesAfterDialog(room, "Can't connect to the server. Please try again later.")
    }

    /**
     * With the network gone the socket's loss waits for it; when it is back the room screen starts
     * again with the hand still raised.
     */
    @Test
    fun networkLossAndRegainRestartsTheRoomWithItsState() {
        val room = enter("bob@example.com", "secret2", "math-101")
        // As after the publish setup, whose choices a restart carries
        room.onPublishSettingsAccepted(KmeMediaDeviceState.DISABLED_LIVE, KmeMediaDeviceState.DISABLED_LIVE, true)
        room.binding.bottomControls.btnRaiseHand.performClick()
        awaitUntil { room.binding.bottomControls.btnRaiseHand.isSelected }

        // One network object is reused for the loss and the regain, so the callbacks see the same
        // network come back.
        val network = ShadowNetwork.newInstance(1)
        val callbacks = shadowOf(room.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        callbacks.forEach { it.onLost(network) }
        awaitUntil { "Connection lost. Check your internet connection." in room.shownTexts() }
        // The socket is closed while the network is gone: a failure is recorded, but no dialog is
        // shown, since the screen waits for the network.
        server.closeSockets("bob@example.com", 1001, "Going away")
        awaitUntil { room.viewModel.isConnectionFailureLiveData.value != null }
        assertFalse(room.alertDialog?.isShowing == true)

        // When the network returns, the screen finishes and starts a new room screen; that intent
        // is built and tracked like the others.
        callbacks.forEach { it.onAvailable(network) }
        awaitUntil { room.isFinishing }
        val again = Robolectric.buildActivity(RoomActivity::class.java, nextStartedActivity()).setup()
            .also { screens.add(it) }.get()
        awaitUntil { again.viewModel.isRoomAvailable() }
        // The raised hand is carried into the new screen.
        assertTrue(again.binding.bottomControls.btnRaiseHand.isSelected)
    }

    /**
     * Wi-Fi lost while mobile data stays up is no loss of the connection.
     */
    @Test
    fun losingOneOfTwoNetworksIsNoConnectionLoss() {
        val room = enter("bob@example.com", "secret2", "math-101")
        val wifi = ShadowNetwork.newInstance(1)
        val mobile = ShadowNetwork.newInstance(2)
        val callbacks = shadowOf(room.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // Both networks are reported up before one is lost, so one network remains.
        callbacks.forEach { it.onAvailable(wifi); it.onAvailable(mobile) }
        callbacks.forEach { it.onLost(wifi) }
        // Runs posted main-looper work, so a ribbon that had been posted would already be shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("Connection lost. Check your internet connection." in room.shownTexts())
    }

    @Test
    fun rotationKeepsTheRoomAndItsOpenSheet() {
        val screen = joinAsGuest("math-101")
        awaitUntil { screen.get().viewModel.isRoomAvailable() }
        screen.get().binding.bottomControls.btnAudio.performClick()
        awaitUntil { audioSheetState(screen.get()) == BottomSheetBehavior.STATE_EXPANDED }

        // recreate() replaces the activity as a configuration change would; get() then returns the
        // new instance.
        screen.recreate()
        val rotated = screen.get()
        awaitUntil { audioSheetState(rotated) == BottomSheetBehavior.STATE_EXPANDED }
        assertTrue(rotated.viewModel.isRoomAvailable())
    }

    /** Turned while the room's description is still loading, the screen still joins the room. */
    @Test
    fun rotationWhileTheRoomLoadsStillJoins() {
        // Only create() runs before recreate(), so the screen is replaced while the room's
        // description is still loading; the new one then runs start, resume and visible.
        val screen = Robolectric.buildActivity(RoomActivity::class.java, guestRoomIntent("math-101")).create().also { screens.add(it) }
        screen.recreate().start().resume().visible()
        awaitUntil { screen.get().viewModel.isRoomAvailable() }
    }

    /**
     * Messages the SDK can't read are dropped and the room goes on; an expired token rejoins.
     */
    @Test
    fun unreadableMessagesAreSkippedAndAnExpiredTokenRejoins() {
        val room = enter("bob@example.com", "secret2", "math-101")
        // Malformed JSON first, then a well-formed event with an unknown name; the host's join
        // afterward must still be shown, which proves the socket kept working.
        server.sendRaw("bob@example.com", "{not json")
        server.sendRaw("bob@example.com", "{\"module\":\"roominit\",\"name\":\"somethingNew\",\"type\":\"event\",\"payload\":{}}")
        val ann = join("ann@example.com", "secret1", "math-101")
        awaitUntil { "The host is in the room" in room.shownTexts() }

        // 4001 with "Token expired" makes the screen rejoin: the server reports user 2 leaving,
        // then a new join, and the screen does not finish.
        server.closeSockets("bob@example.com", 4001, "Token expired")
        ann.await("userLeftRoom") { it.get("user_id").asLong == 2L }
        awaitUntil { "newUserJoined" in ann.names }
        assertFalse(room.isFinishing)
    }

    /**
     * State comes from the BottomSheetBehavior on the audio sheet's root view.
     */
    private fun audioSheetState(room: RoomActivity) = BottomSheetBehavior.from(room.binding.audioBottomSheet.root).state

    /** [text] is shown, and its button closes the room. */
    private fun closesAfterDialog(room: RoomActivity, text: String) {
        awaitDialog(room, text)
        clickDialog(room, R.id.dialogInfoPositiveButton)
        // Checked right after the click, so the finish must follow from the click without waiting.
        assertTrue(room.isFinishing)
    }

    /** Joins [alias] as the guest Dana, as the sign-in screen does, and opens the room screen. */
    private fun joinAsGuest(alias: String): ActivityController<RoomActivity> =
        Robolectric.buildActivity(RoomActivity::class.java, guestRoomIntent(alias)).setup().also { screens.add(it) }

    /**
     * Each call goes through splash and sign-in anew and returns the intent the guest join
     * started, without starting it, so callers choose how far the lifecycle runs.
     */
    private fun guestRoomIntent(alias: String): Intent {
        val signIn = signInFromSplash()
        signIn.clickText("Join a room")
        signIn.type(R.id.edtRoomUrl, "http://127.0.0.1:8089/$alias")
        signIn.type(R.id.edtName, "Dana")
        signIn.type(R.id.edtEmail, "dana@example.com")
        signIn.clickText("Join")
        return nextStartedActivity()
    }

    private fun awaitDialog(room: RoomActivity, text: String) =
        awaitUntil { room.alertDialog?.isShowing == true && text in room.alertDialog!!.window!!.decorView.shownTexts() }

    private fun clickDialog(room: RoomActivity, button: Int) {
        // The main looper clock is advanced a second before the click, and idled after it, so work
        // posted by the click runs before the caller's checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        room.alertDialog!!.findViewById<TextView>(button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enterPassword(room: RoomActivity, password: String) {
        // The text is typed into the dialog's own field and then submitted with its positive
        // button.
        room.alertDialog!!.findViewById<EditText>(R.id.dialogPassInputEditText)!!.setText(password)
        clickDialog(room, R.id.dialogInfoPositiveButton)
    }

}
