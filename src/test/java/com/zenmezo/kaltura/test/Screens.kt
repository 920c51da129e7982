package com.zenmezo.kaltura.test

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.SignInActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.SplashActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomBottomSheetHandler
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomMenuType
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The texts of the shown text views of the activity's window, ribbons included. */
fun Activity.shownTexts(): List<String> = window.decorView.shownTexts()

/**
 * The texts of the shown text views under this view (a dialog's window, say). A text view laid
 * out with no height shows nothing: so is a button's word beside the button while it is gone.
 */
fun View.shownTexts(): List<String> = when {
    !isShown -> emptyList()
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    this is TextView -> if (isLaidOut && height == 0) emptyList() else listOf(text.toString())
    else -> emptyList()
}

/** Types [text] into the text field [id] of the screen now shown. */
fun Activity.type(id: Int, text: String) {
    shadowOf(Looper.getMainLooper()).idle()
    findViewById<EditText>(id)!!.setText(text)
}

/**
 * Waits until the activity shows [text] and clicks the view that shows it (or the row holding it),
 * a second after the last step, as a person would (the app's buttons drop taps that follow each
 * other within a second).
 */
fun Activity.clickText(text: String) = window.decorView.clickRow(text)

/**
 * Clicks the row (the nearest clickable view) that shows [text] under this view, a second after
 * the last step, scrolling the lists down until the row shows.
 */
fun View.clickRow(text: String) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    var row: View? = null
    awaitUntil {
        row = generateSequence(find(this, text)) { it.parent as? View }.firstOrNull { it.isClickable }
        if (row == null) lists(this).forEach { it.scrollBy(0, it.height / 2) }
        row != null
    }
    row!!.performClick()
}

private fun lists(view: View): List<RecyclerView> = when (view) {
    is RecyclerView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view under this one that shows [text], if any. */
fun View.viewShowing(text: String): View? = find(this, text)

private fun find(view: View, text: String): View? = when {
    !view.isShown -> null
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

/**
 * Starts the app at its launcher with [launch] and returns the sign-in screen the splash hands
 * over to. The splash finishes itself on handing off; it goes as it would on a device.
 */
fun signInFromSplash(launch: Intent? = null): SignInActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
    val handOff = nextStartedActivity()
    splash.pause().stop().destroy()
    return Robolectric.buildActivity(SignInActivity::class.java, handOff).setup().get()
}

/** Signs [email] in and opens [alias]'s room screen, as the rooms list does. */
fun openRoomAs(email: String, password: String, alias: String): ActivityController<RoomActivity> {
    val signIn = signInFromSplash()
    signIn.clickText("Sign in")
    signIn.type(R.id.edtEmail, email)
    signIn.type(R.id.edtPassword, password)
    signIn.clickText("Sign in")
    nextStartedActivity()
    val intent = Intent(RuntimeEnvironment.getApplication(), RoomActivity::class.java)
        .putExtra("ROOM_ALIAS_EXTRA", alias)
    return Robolectric.buildActivity(RoomActivity::class.java, intent).setup()
}

/**
 * Pulls the room's tabs sheet up from half open to the whole of its space, as a user does to see
 * more of its tab.
 */
fun RoomActivity.pullTabsSheetUp() {
    bottomSheetHandler.toggleOpenState(RoomMenuType.TABS, RoomBottomSheetHandler.ExpandedState.STATE_EXPANDED)
    awaitUntil { BottomSheetBehavior.from(binding.bottomSheet.root).state == BottomSheetBehavior.STATE_EXPANDED }
}

/** Waits for the next activity the app starts. */
fun nextStartedActivity(): Intent {
    var next: Intent? = null
    awaitUntil { next = next ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
    return next!!
}

/**
 * Forgets the file provider roots, which the provider keeps for the process, while each test has
 * its own data directory.
 */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** The window of the dialog fragment tagged [tag], waiting until the activity shows it. */
fun FragmentActivity.dialogWindow(tag: String): View {
    var window: View? = null
    awaitUntil {
        window = (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView
        window?.isShown == true
    }
    return window!!
}
