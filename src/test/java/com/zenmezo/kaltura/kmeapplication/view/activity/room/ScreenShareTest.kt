/*
 * Drives screen sharing end to end under Robolectric, from the room menu's toggle through the
 * system permission to the share over the media server. A setup step registers the projection
 * service's binder so the app's bindService reaches it. askToShare then flips the menu view
 * model's toggle and answers the permission activity that it starts. The tests check four things:
 * other participants' sockets, the room's shown texts, the services the shadow application started
 * and stopped, and the peer connection module's screen-share flag. The binder must be registered
 * before any share request, and a result can only be delivered after the toggle has started its
 * request activity.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.service.KmeScreenProjectionService
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.shownTexts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sharing the screen, as the room menu asks for it: the system's permission, the share over the
 * room's media server, the message while sharing and its stop button.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenShareTest : StandInRoomTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** The system binds the app's projection service as Android does. */
    @Before
    fun bindProjectionService() {
        // create() runs the service's onCreate first, as Android would before binding, so onBind
        // answers from a created service.
        val service = Robolectric.buildService(KmeScreenProjectionService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, KmeScreenProjectionService::class.java),
            service.onBind(Intent(app, KmeScreenProjectionService::class.java))
        )
    }

    /** Asks to share the screen, and answers the system's permission request with [result]. */
    private fun askToShare(room: RoomActivity, result: Int, capture: Intent?) {
        (RoomMenuViewModelProvider(room, null, null)() as RoomMenuViewModel).toggleShareScreen()
        // The toggle starts the permission activity for a result; the answer goes back against
        // that request's intent so the room's result handling matches it.
        val request = shadowOf(room).nextStartedActivityForResult
        shadowOf(room).receiveResult(request.intent, result, capture)
    }

    @Test
    fun sharingTheScreenIsToldUntilStopped() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")

        askToShare(room, Activity.RESULT_OK, Intent())
        // The share is published under the stream id "1_desk", while the share-state update below
        // carries the plain numeric user id 1.
        bob.receives("userStartedToPublish") { it.get("user_id").asString == "1_desk" }
        bob.receives("desktopShareStateUpdated") { it.get("user_id").asLong == 1L && it.get("is_active").asBoolean }
        awaitUntil { "You are sharing your screen" in room.shownTexts() }
        // Reading nextStartedService consumes the record, so the later refusal test starts from
        // its own clean list.
        assertEquals(KmeScreenProjectionService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        room.clickText("Stop sharing")
        awaitUntil { "You are sharing your screen" !in room.shownTexts() }
        bob.receives("desktopShareStateUpdated") { it.get("user_id").asLong == 1L && !it.get("is_active").asBoolean }
        // A participant who joins after the stop loads the chat; waiting for chatLoaded makes sure
        // any share-state message sent on joining would already have arrived.
        val cleo = join("cleo@example.com", "secret3").apply { send("loadChat", "chat", "{}") }
        cleo.receives("chatLoaded")
        assertFalse("desktopShareStateUpdated" in cleo.names)
        // Sent after the share's end, Cleo's coming tells that the room has heard the end too
        awaitUntil { KME.getInstance().roomController.participantModule.getParticipant(cleo.userId) != null }
        assertFalse(KME.getInstance().roomController.peerConnectionModule.isScreenShare)
        // Ending the share also stops the projection service that starting it launched.
        assertEquals(KmeScreenProjectionService::class.java.name, shadowOf(app).nextStoppedService.component?.className)

        // Shared again, the share is stopped from the room menu
        askToShare(room, Activity.RESULT_OK, Intent())
        awaitUntil { "You are sharing your screen" in room.shownTexts() }
        room.binding.bottomControls.btnMenu.performClick()
        // Share content opens the submenu; the second row tapped there toggles sharing, so while a
        // share runs it stops it.
        room.binding.menuBottomSheet.root.clickRow("Share content")
        room.binding.menuBottomSheet.root.clickRow("Share screen")
        awaitUntil { "You are sharing your screen" !in room.shownTexts() }
        assertFalse(KME.getInstance().roomController.peerConnectionModule.isScreenShare)
    }

    @Test
    fun refusedPermissionSharesNothing() {
        val room = enter("ann@example.com", "secret1")
        join("bob@example.com", "secret2")

        askToShare(room, Activity.RESULT_CANCELED, null)
        // Nothing should happen, so there is nothing to await; idling a second runs any posted
        // main-thread work before the negative checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(KME.getInstance().roomController.peerConnectionModule.isScreenShare)
        assertFalse("You are sharing your screen" in room.shownTexts())
    }
}
