package com.zenmezo.kaltura.test

import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.stubs.server.useStandInPeerConnections
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.android.controller.ActivityController

/**
 * A test of room screens against the stand-in server, with other participants it connects.
 */
abstract class StandInRoomTest {

    protected val server = KmeStandInServer()
    protected val clients = mutableListOf<KmeStandInClient>()
    protected val screens = mutableListOf<ActivityController<RoomActivity>>()

    /** Signs [email] in and waits in [alias]'s room screen until the room is there. */
    protected fun enter(email: String, password: String, alias: String = "math-101"): RoomActivity {
        val screen = openRoomAs(email, password, alias).also { screens.add(it) }
        awaitUntil { screen.get().viewModel.isRoomAvailable() }
        return screen.get()
    }

    /** Another participant, in [alias]'s room. */
    protected fun join(email: String, password: String, alias: String = "math-101") =
        server.connectClient(email, password, alias).also { clients.add(it); it.await("roomState") }

    /** Waits, letting the app run, for a message to this client. */
    protected fun KmeStandInClient.receives(name: String, where: (JsonObject) -> Boolean = { true }) =
        awaitUntil { runCatching { await(name, 0, where) }.isSuccess }

    /** The app started the SDK's Koin; its peer connections are the stand-in's from here on. */
    @Before
    fun startServer() {
        server.start()
        useStandInPeerConnections()
    }

    /**
     * Room screens still open are closed, so their view models stop (analytics pings would reach
     * the next test's server otherwise).
     */
    @After
    fun closeRooms() {
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        clients.forEach { runCatching { it.close() } }
        server.shutdown()
        stopKoin()
        forgetFileProviderRoots()
    }
}
