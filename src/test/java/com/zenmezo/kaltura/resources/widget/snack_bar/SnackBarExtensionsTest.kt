/*
 * Checks the showRibbon view extension in a bare Robolectric activity: its message and action
 * text, an action that runs once, a close button when there is no action, and dismissal after its
 * duration. Ribbon views are looked up by id from the window's decor view. The main looper is
 * idled after each step so posted show and dismiss work runs before the asserts.
 */
package com.zenmezo.kaltura.resources.widget.snack_bar

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenmezo.kaltura.resources.R
import com.zenmezo.kaltura.test.awaitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SnackBarExtensionsTest {

    @After
    fun tearDown() = stopKoin()

    private fun activity(): AppCompatActivity {
        // setup drives the activity through create, start and resume, so its window is attached
        // and views report isShown.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity))
        return activity
    }

    /**
     * Searching from the decor view finds the ribbon's views wherever in the window the ribbon
     * attaches.
     */
    private fun ribbonView(activity: AppCompatActivity, id: Int): View? =
        activity.window.decorView.findViewById(id)

    @Test
    fun ribbonShowsMessageAndRunsItsActionOnce() {
        val activity = activity()
        var actions = 0
        val content = activity.findViewById<View>(android.R.id.content)!!
        content.showRibbon(messageString = "Connection lost", buttonTextString = "Retry", action = { actions++ })
        // Two seconds of looper time let the delayed show work finish before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals("Connection lost", (ribbonView(activity, R.id.tvRibbonMessage) as TextView).text)
        val action = ribbonView(activity, R.id.tvRibbonAction) as TextView
        assertEquals("Retry", action.text)
        assertTrue(action.isShown)
        assertFalse(ribbonView(activity, R.id.ivRibbonClose)!!.isShown)

        // Two clicks leave the counter at 1, which shows the action runs only once.
        action.performClick()
        action.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, actions)
        // After its action the ribbon is either removed from the window or hidden.
        assertTrue(ribbonView(activity, R.id.tvRibbonAction) == null || !action.isShown)
    }

    @Test
    fun ribbonWithoutButtonShowsCloseThatDismissesIt() {
        val activity = activity()
        var dismissed = false
        activity.findViewById<View>(android.R.id.content)!!
            .showRibbon(messageString = "Saved", onDismiss = { dismissed = true })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertFalse(ribbonView(activity, R.id.tvRibbonAction)!!.isShown)
        ribbonView(activity, R.id.ivRibbonClose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
    }

    @Test
    fun ribbonGoesByItselfOnceItsDurationIsOver() {
        val activity = activity()
        var dismissed = false
        activity.findViewById<View>(android.R.id.content)!!
            .showRibbon(messageString = "Saved", duration = 1000L, onDismiss = { dismissed = true })
        // awaitUntil both idles the looper and sleeps, so the 1000 ms duration has up to four
        // seconds to elapse.
        awaitUntil(seconds = 4) { dismissed }
    }
}
