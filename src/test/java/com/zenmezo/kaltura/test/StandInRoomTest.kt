package com.zenmezo.kaltura.test

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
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

    @Before
    fun startServer() {
        server.start()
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
