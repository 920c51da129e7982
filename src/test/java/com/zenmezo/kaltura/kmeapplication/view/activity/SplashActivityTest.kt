package com.zenmezo.kaltura.kmeapplication.view.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.forgetFileProviderRoots
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.signInFromSplash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: the launcher's splash checks the app version with the server and hands over to
 * sign-in, the update screen, or the guest join of a link it was opened with.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Not started here: each test starts it itself, and one test sets minimumAppVersion before
     * starting.
     */
    private val server = KmeStandInServer()

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
        forgetFileProviderRoots()
    }

    @Test
    fun allowedVersionGoesOnToSignIn() {
        // Started before the splash is built, since setup() runs onCreate to onResume and the
        // version check starts within that.
        server.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertTrue(splash.shownTexts().contains("Version 1.10.4"))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ivAnimationLogo)!!.visibility)
        val next = nextStartedActivity()
        assertEquals(SignInActivity::class.java.name, next.component?.className)
        // The splash finishes itself once it has handed over, so it is not left behind the next
        // screen.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun tooOldVersionOpensTheUpdateScreen() {
        // Must be set before start. "9.0.0" is above the app's "1.10.4" (9 > 1 in the first part),
        // so the check reports the app as too old.
        server.minimumAppVersion = "9.0.0"
        server.start()
        val signIn = signInFromSplash()
        // A too-old app still lands on sign-in, but with the update container visible.
        assertEquals(View.VISIBLE, signIn.findViewById<View>(R.id.oldAppContainer)!!.visibility)
        signIn.clickText("Update now")
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().action)
    }

    @Test
    fun noConnectionShowsTheRibbonAndRetryGoesOn() {
        // No server is started, so the version check gets no answer and the connection ribbon is
        // shown.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitUntil { splash.shownTexts().contains("Connection lost. Check your internet connection.") }

        // The server comes up only after the ribbon is shown; Retry repeats the check, which now
        // succeeds.
        server.start()
        splash.clickText("Retry")
        assertEquals(SignInActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /**
     * A room link opened in a browser reaches the splash through the manifest's link filter.
     */
    @Test
    fun roomLinkOpensTheGuestJoinWithTheLinkFilledIn() {
        server.start()
        // The link carries the room path and a hash query; the whole string, query included, must
        // end up in the room field.
        val link = "http://127.0.0.1:8089/math-101?hash=inv-math-101"
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolved through the package manager as the system would resolve it, so this checks that
        // the manifest's filter sends such links to the splash.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(launch, 0)
        assertEquals(SplashActivity::class.java.name, target?.activityInfo?.name)
        // The same intent is then used to launch the splash.
        val signIn = signInFromSplash(launch)
        // Awaited because the field is filled only after the splash has handed over to sign-in.
        awaitUntil { signIn.findViewById<EditText>(R.id.edtRoomUrl)?.text?.toString() == link }
    }

    @Test
    fun longPressOnTheVersionSharesTheLogReport() {
        server.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        splash.findViewById<View>(R.id.tvVersion)!!.performLongClick()
        val chooser = nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra is deprecated on newer Android versions, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser wraps a send-multiple intent, which carries more than one attachment.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
    }
}
