package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.SignInActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.SplashActivity
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.forgetFileProviderRoots
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.signInFromSplash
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room screen, reached as the app reaches it: from the splash, joined as a guest.
 */
@RunWith(RobolectricTestRunner::class)
class RoomActivityTest {

    private val server = KmeStandInServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
        forgetFileProviderRoots()
    }

    @Test
    fun guestJoinLoadsTheRoomAndConnectsWithItsIds() {
        val signIn = signInFromSplash()
        signIn.clickText("Join a room")
        shadowOf(Looper.getMainLooper()).idle()
        signIn.findViewById<EditText>(R.id.edtRoomUrl)!!.setText("http://127.0.0.1:8089/math-101")
        signIn.findViewById<EditText>(R.id.edtName)!!.setText("Dana")
        signIn.findViewById<EditText>(R.id.edtEmail)!!.setText("dana@example.com")
        signIn.clickText("Join")

        val screen = Robolectric.buildActivity(RoomActivity::class.java, nextStartedActivity()).setup()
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
}
