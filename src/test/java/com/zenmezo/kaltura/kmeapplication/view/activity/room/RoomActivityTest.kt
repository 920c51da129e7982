package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.SignInActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.SplashActivity
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.forgetFileProviderRoots
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.signInFromSplash
import com.zenmezo.kaltura.test.type
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room screen, reached as the app reaches it: from the splash, joined as a guest.
 */
@RunWith(RobolectricTestRunner::class)
class RoomActivityTest {

    private val server = KmeStandInServer()
    private val clients = mutableListOf<KmeStandInClient>()
    private val screens = mutableListOf<ActivityController<RoomActivity>>()

    @Before
    fun setUp() {
        server.start()
    }

    /**
     * Room screens still open are closed, so their view models stop (analytics pings would reach
     * the next test's server otherwise).
     */
    @After
    fun tearDown() {
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        clients.forEach { runCatching { it.close() } }
        server.shutdown()
        stopKoin()
        forgetFileProviderRoots()
    }

    @Test
    fun guestJoinLoadsTheRoomAndConnectsWithItsIds() {
        val screen = joinAsGuest("math-101")
        val room = screen.get()

        // The room's description gives its id and company, with which the room is connected.
        val roomData = KmeKoinContext.getKoin().get<IKmeInternalDataModule>()
        awaitUntil { roomData.mainRoomAlias == "math-101" }
        assertEquals(100L, roomData.mainRoomId)
        assertEquals(10L, roomData.companyId)
        assertFalse(room.isFinishing)

        // Back asks before leaving; leaving ends the session and closes the room's connection.
        room.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        room.alertDialog!!.findViewById<TextView>(R.id.dialogInfoPositiveButton)!!.performClick()
        assertTrue(room.isFinishing)
        screen.pause().stop().destroy()
    }

    @Test
    fun passwordRoomAsksForThePasswordAndEntersWithTheRightOne() {
        val room = joinAsGuest("physics-301").get()
        awaitDialog(room, "This room needs a password")

        enterPassword(room, "wrongpass")
        awaitDialog(room, "The password was not accepted")

        enterPassword(room, "newton1687")
        awaitUntil { room.viewModel.isRoomAvailable() }
        assertFalse(room.isFinishing)
    }

    @Test
    fun fullRoomSaysSoAndCloses() {
        val bob = client(server.connectClient("bob@example.com", "secret2", "tutoring"))
        bob.await("roomState")
        val room = joinAsGuest("tutoring").get()
        awaitDialog(room, "The room is full")
        clickDialog(room, R.id.dialogInfoPositiveButton)
        assertTrue(room.isFinishing)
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
        assertFalse(room.viewModel.isRoomAvailable())

        client(server.connectClient("ann@example.com", "secret1", "office-hours")).await("roomState")
        awaitUntil { room.viewModel.isRoomAvailable() }
        assertFalse("Waiting for the host to let you in" in room.shownTexts())
    }

    @Test
    fun hostEndingTheSessionForEveryoneClosesTheRoom() {
        val room = joinAsGuest("math-101").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        val ann = client(server.connectClient("ann@example.com", "secret1", "math-101"))
        ann.await("roomState")
        ann.send("endSessionForEveryone", "roominit", "{}")

        awaitDialog(room, "The host ended the session")
        clickDialog(room, R.id.dialogInfoPositiveButton)
        assertTrue(room.isFinishing)
    }

    @Test
    fun moderatorEndsTheSessionForEveryone() {
        val room = joinAs("ann@example.com", "secret1", "math-101").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        assertTrue(room.viewModel.isModerator())
        val bob = client(server.connectClient("bob@example.com", "secret2", "math-101"))
        bob.await("roomState")

        // The screen has no control of its own for this yet; it is the view model's call.
        room.viewModel.endSessionForEveryone()
        bob.await("hostEndedSession")
        assertTrue(bob.awaitClosed())
        awaitDialog(room, "The host ended the session")
        clickDialog(room, R.id.dialogInfoPositiveButton)
        assertTrue(room.isFinishing)
    }

    @Test
    fun instructorJoiningAndLeavingIsTold() {
        val room = joinAsGuest("math-101").get()
        awaitUntil { room.viewModel.isRoomAvailable() }
        val ann = server.connectClient("ann@example.com", "secret1", "math-101")
        ann.await("roomState")
        awaitUntil { room.shownTexts().contains("The host is in the room") }

        ann.close()
        awaitUntil { room.shownTexts().contains("The host has left the room") }
    }

    private fun client(client: KmeStandInClient) = client.also { clients.add(it) }

    /** Joins [alias] as the guest Dana, as the sign-in screen does, and opens the room screen. */
    private fun joinAsGuest(alias: String): ActivityController<RoomActivity> {
        val signIn = signInFromSplash()
        signIn.clickText("Join a room")
        signIn.type(R.id.edtRoomUrl, "http://127.0.0.1:8089/$alias")
        signIn.type(R.id.edtName, "Dana")
        signIn.type(R.id.edtEmail, "dana@example.com")
        signIn.clickText("Join")
        return Robolectric.buildActivity(RoomActivity::class.java, nextStartedActivity()).setup().also { screens.add(it) }
    }

    /** Signs [email] in and opens [alias]'s room screen, as the rooms list does. */
    private fun joinAs(email: String, password: String, alias: String): ActivityController<RoomActivity> {
        val signIn = signInFromSplash()
        signIn.clickText("Sign in")
        signIn.type(R.id.edtEmail, email)
        signIn.type(R.id.edtPassword, password)
        signIn.clickText("Sign in")
        nextStartedActivity()
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomActivity::class.java)
            .putExtra("ROOM_ALIAS_EXTRA", alias)
        return Robolectric.buildActivity(RoomActivity::class.java, intent).setup().also { screens.add(it) }
    }

    private fun awaitDialog(room: RoomActivity, text: String) =
        awaitUntil { room.alertDialog?.isShowing == true && text in room.alertDialog!!.window!!.decorView.shownTexts() }

    private fun clickDialog(room: RoomActivity, button: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        room.alertDialog!!.findViewById<TextView>(button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enterPassword(room: RoomActivity, password: String) {
        room.alertDialog!!.findViewById<EditText>(R.id.dialogPassInputEditText)!!.setText(password)
        clickDialog(room, R.id.dialogInfoPositiveButton)
    }

}
