package com.zenmezo.kaltura.kmeapplication.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.forgetFileProviderRoots
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.signInFromSplash
import com.zenmezo.kaltura.test.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The sign-in screens, each reached as the app reaches it: from the splash.
 */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    /**
     * JUnit builds one instance per test method, so each test gets its own server and its own
     * record of requests, such as password resets.
     */
    private val server = KmeStandInServer()
    /**
     * Set in setUp; a test that read it before setUp would throw.
     */
    private lateinit var signIn: SignInActivity

    @Before
    fun setUp() {
        // Started before the splash, because signInFromSplash goes through the splash and the
        // splash only hands over once the server answers.
        server.start()
        signIn = signInFromSplash()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Koin keeps one global context, so it is stopped here and the next test's app start can
        // begin Koin again.
        stopKoin()
        forgetFileProviderRoots()
    }


    /**
     * Null when the layout shows no error, which lets a test check that an earlier error was
     * cleared; the !! fails the test if the id isn't in the shown layout.
     */
    private fun errorOf(id: Int): String? = signIn.findViewById<TextInputLayout>(id)!!.error?.toString()

    @Test
    fun signInChecksTheFieldsAndTheServerThenOpensTheRooms() {
        // The first click opens the sign-in form; the second submits it empty, so the e-mail field
        // must report that it is required.
        signIn.clickText("Sign in")
        signIn.clickText("Sign in")
        assertEquals("This field is required", errorOf(R.id.ilEmail))

        signIn.type(R.id.edtEmail, "ann@example.com")
        signIn.type(R.id.edtPassword, "wrong")
        signIn.clickText("Sign in")
        // A wrong password is refused by the server, not checked on the device, so the message can
        // only be awaited.
        awaitUntil { signIn.shownTexts().contains("Wrong e-mail or password") }

        // Only the password is typed again; the e-mail from above stays in its field.
        signIn.type(R.id.edtPassword, "secret1")
        signIn.clickText("Sign in")
        assertEquals(
            "com.zenmezo.kaltura.kmeapplication.view.activity.RoomsListActivity",
            nextStartedActivity().component?.className
        )
    }

    @Test
    fun guestJoinChecksTheFieldsThenOpensTheRoomOfTheLink() {
        // Only the room link is filled, so the name field must report that it is required.
        signIn.clickText("Join a room")
        signIn.type(R.id.edtRoomUrl, "http://127.0.0.1:8089/math-101")
        signIn.clickText("Join")
        assertEquals("This field is required", errorOf(R.id.ilName))

        signIn.type(R.id.edtName, "Dana")
        signIn.type(R.id.edtEmail, "dana@example.com")
        signIn.clickText("Join")
        val room = nextStartedActivity()
        assertEquals("com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity", room.component?.className)
        // The alias is the link's last path segment: ".../math-101" gives "math-101".
        assertEquals("math-101", room.getStringExtra("ROOM_ALIAS_EXTRA"))
    }

    @Test
    fun resetPasswordShowsTheServersAnswer() {
        signIn.clickText("Sign in")
        signIn.clickText("Forgot password?")
        signIn.type(R.id.edtEmail, "bob@example.com")
        signIn.clickText("Reset password")
        awaitUntil { signIn.shownTexts().contains("We sent a reset link to bob@example.com") }
        // The server records each reset request's address, so exactly one request with the typed
        // address is expected.
        assertEquals(listOf("bob@example.com"), server.passwordResetRequests)
    }

    @Test
    fun registerChecksThePasswordsThenCreatesTheAccount() {
        signIn.clickText("Register")
        signIn.type(R.id.edtEmail, "dana@example.com")
        signIn.type(R.id.edtPassword, "secret4")
        signIn.type(R.id.edtConfirmPassword, "secret5")
        signIn.clickText("Register")
        // Here "secret4" and "secret5" differ, so the mismatch is reported on the confirm field
        // and no account is created.
        assertEquals("The passwords do not match", errorOf(R.id.ilConfirmPassword))

        signIn.type(R.id.edtConfirmPassword, "secret4")
        signIn.clickText("Register")
        awaitUntil { signIn.shownTexts().contains("Welcome, dana") }
        // Once the two passwords match and the account is made, the earlier mismatch error must be
        // gone.
        assertNull(errorOf(R.id.ilConfirmPassword))
    }

    @Test
    fun appInfoSendsTheLogReport() {
        signIn.clickText("App info")
        signIn.clickText("Send logs")
        // Sending logs goes through a chooser, not straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().action)
    }
}
