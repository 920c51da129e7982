/*
 * Drives the signed-in rooms screens under Robolectric against a KmeStandInServer that is started
 * before each test and shut down after it. Each test signs in from the splash with a known email
 * and password, then builds RoomsListActivity from the intent that sign-in started, and later
 * checks the intents the screens start. Helpers reach private fields of AutoCompleteTextView and
 * SwipeRefreshLayout by reflection so that they act as a tap or a pull would. Direct OkHttp calls
 * to the server change or check the session from outside the app.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputLayout
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData.UserCompany
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.forgetFileProviderRoots
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.signInFromSplash
import com.zenmezo.kaltura.test.type
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rooms list and room info, reached as the app reaches them: from the splash, signed in.
 */
@RunWith(RobolectricTestRunner::class)
class RoomsListActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server.
     */
    private val server = KmeStandInServer()
    /**
     * Used only by userInfoStatus and post, which reach the server without going through the app.
     */
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // The app starts Koin with its application; stopping it here lets the next test start Koin
        // again.
        stopKoin()
        forgetFileProviderRoots()
    }

    /**
     * The first tap on "Sign in" comes before the fields are typed and the second one submits
     * them.
     */
    private fun signIn(email: String, password: String): RoomsListActivity {
        val signIn = signInFromSplash()
        signIn.clickText("Sign in")
        signIn.type(R.id.edtEmail, email)
        signIn.type(R.id.edtPassword, password)
        signIn.clickText("Sign in")
        // The started intent is not launched by Robolectric, so the activity is built from it and
        // brought to resumed by setup().
        return Robolectric.buildActivity(RoomsListActivity::class.java, nextStartedActivity()).setup().get()
    }


    private fun Activity.awaitText(text: String) = awaitUntil { shownTexts().contains(text) }

    /** Taps the room's row, which takes the taps on its texts. */
    private fun RoomsListActivity.tapRoom(name: String) {
        awaitText(name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Throws unless exactly one view inside the list shows the name.
        val title = findViewById<RecyclerView>(R.id.rvRooms)!!.findViewWithText(name)
        // Climbs from the title's parent until it reaches a clickable view. The sequence ends
        // where a parent is not a View, and first() throws if no clickable ancestor is found.
        generateSequence(title.parent as View) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /**
     * Android matches a TextView whose text contains the given text, ignoring case, so "Math 101"
     * would also match a longer title that contains it.
     */
    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()

    /** Picks the company in the drop-down's list, as a tap on it would. */
    private fun RoomsListActivity.chooseCompany(name: String) {
        val dropDown = findViewById<AutoCompleteTextView>(R.id.companiesDropDownList)!!
        dropDown.showDropDown()
        // The popup's listView exists only once the drop-down is shown and the main looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
            .apply { isAccessible = true }.get(dropDown) as ListPopupWindow
        val list = popup.listView!!
        // Finds the adapter position by the company's name; first() throws if no company has that
        // name.
        val position = (0 until dropDown.adapter.count).first { (dropDown.adapter.getItem(it) as UserCompany).name == name }
        // Goes through the list's item click, so the drop-down's own click handling runs as it
        // would for a tap.
        list.performItemClick(dropDown.adapter.getView(position, null, list), position, dropDown.adapter.getItemId(position))
    }

    /** Starts a refresh, as the pull gesture does. */
    private fun RoomsListActivity.pullToRefresh() {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        // Setting isRefreshing from code does not call the listener, so the listener is called
        // next; the activity is expected to set isRefreshing back to false when it is done.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Pastes the link and taps the open button, a second after the last tap. */
    private fun RoomsListActivity.openLink(link: String) {
        type(R.id.etRoomLink, link)
        // Moves the main looper clock on by a second before the tap on the open button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(R.id.btnOpenLink)!!.performClick()
    }

    /**
     * Null while the field shows no error.
     */
    private fun RoomsListActivity.linkError() = findViewById<TextInputLayout>(R.id.ilRoomLink)!!.error?.toString()

    /**
     * Fails with a NullPointerException if no token is stored.
     */
    private fun accessToken(): String =
        KME.getInstance().getKoin().get<IKmePreferences>().getString(KmePrefsKeys.ACCESS_TOKEN)!!

    /**
     * Returns only the status code; use closes the response.
     */
    private fun userInfoStatus(token: String): Int = http.newCall(
        Request.Builder().url("http://127.0.0.1:${KmeStandInServer.PORT}/backend/user/getUserInfo")
            .header("Authorization", "Bearer $token").build()
    ).execute().use { it.code }

    private fun post(path: String, form: FormBody, token: String? = null) {
        val request = Request.Builder().url("http://127.0.0.1:${KmeStandInServer.PORT}/backend/user/$path").post(form)
        // The Authorization header is added only when a token is given.
        token?.let { request.header("Authorization", "Bearer $it") }
        // The response is closed without its status being checked.
        http.newCall(request.build()).execute().close()
    }

    @Test
    fun showsTheRoomsOfTheFirstCompanyAndRefreshesThem() {
        val rooms = signIn("ann@example.com", "secret1")
        rooms.awaitText("Math 101")
        // The first company is shown by default; Art Club is a room of another company.
        assertTrue(rooms.shownTexts().containsAll(listOf("Northwind Learning", "History 201", "Algebra basics")))
        assertFalse(rooms.shownTexts().contains("Art Club"))

        rooms.pullToRefresh()
        // Waits for the refresh to finish before checking the list again.
        awaitUntil { !rooms.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing }
        assertTrue(rooms.shownTexts().containsAll(listOf("Math 101", "History 201")))
    }

    @Test
    fun anotherCompanyShowsItsRoomsWhichEnterTheRoom() {
        val rooms = signIn("ann@example.com", "secret1")
        rooms.awaitText("Math 101")
        rooms.chooseCompany("Riverside Academy")
        rooms.awaitText("Art Club")
        assertTrue(rooms.shownTexts().contains("Riverside Academy"))
        // After switching company, the first company's rooms are no longer shown.
        assertFalse(rooms.shownTexts().contains("Math 101"))

        rooms.clickText("Enter")
        val room = nextStartedActivity()
        assertEquals("com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity", room.component?.className)
        // The room is opened by its alias, passed as the ROOM_ALIAS_EXTRA extra.
        assertEquals("art-club", room.getStringExtra("ROOM_ALIAS_EXTRA"))
    }

    @Test
    fun aRoomOpensItsInfoWhichEntersTheRoom() {
        // Ann joins math-101 first and waits for the room state, so the room has a user when Bob
        // opens its info.
        val ann = server.connectClient("ann@example.com", "secret1", "math-101").apply { await("roomState") }
        val rooms = signIn("bob@example.com", "secret2")
        rooms.tapRoom("Math 101")
        val info = Robolectric.buildActivity(RoomInfoActivity::class.java, nextStartedActivity()).setup().get()
        info.awaitText("Weekly algebra class")
        // One user is in the room
        assertTrue(info.shownTexts().containsAll(listOf("Math 101", "Algebra basics", "Users", "1", "Plan", "Pro")))
        // Ann leaves after the count is read, so the check happens while she is still in the room.
        ann.close()

        info.clickText("Enter")
        assertEquals("math-101", nextStartedActivity().getStringExtra("ROOM_ALIAS_EXTRA"))
    }

    @Test
    fun joinByLinkChecksTheLinkThenOpensItsRoom() {
        val rooms = signIn("bob@example.com", "secret2")
        rooms.openLink("")
        // An empty link is refused before anything is opened.
        assertEquals("This field is required", rooms.linkError())

        rooms.openLink("127.0.0.1:8089")
        // A host and port with no scheme and no path is refused as a room link.
        assertEquals("Enter a valid room link", rooms.linkError())

        rooms.openLink("http://127.0.0.1:8089/history-201")
        // A full link opens the room named by its path, here history-201.
        assertEquals("history-201", nextStartedActivity().getStringExtra("ROOM_ALIAS_EXTRA"))
    }

    @Test
    fun logoutEndsTheSessionAndReturnsToSignIn() {
        val rooms = signIn("ann@example.com", "secret1")
        // Read before logging out, so the token can still be checked against the server
        // afterwards.
        val token = accessToken()
        rooms.clickText("Log out")
        assertEquals(SignInActivity::class.java.name, nextStartedActivity().component?.className)
        assertTrue(rooms.isFinishing)
        // A 401 with the old token shows that the server ended the session, not just the app.
        assertEquals(401, userInfoStatus(token))
    }

    @Test
    fun aUserWithoutRoomsIsToldSo() {
        // Dana is registered directly on the server and is given no rooms.
        post("register", FormBody.Builder().add("full_name", "Dana New").add("email", "dana@example.com")
            .add("password", "secret4").build())
        val rooms = signIn("dana@example.com", "secret4")
        rooms.awaitText("There are no rooms here yet")
    }

    @Test
    fun anExpiredSessionShowsTheServersMessageAndStillLogsOut() {
        val rooms = signIn("bob@example.com", "secret2")
        rooms.awaitText("Math 101")
        // Ends Bob's session on the server while the app still holds his token, so the next
        // request the app makes is refused.
        post("logout", FormBody.Builder().build(), accessToken())

        rooms.pullToRefresh()
        // The refresh shows the server's own message for the expired session.
        rooms.awaitText("Please sign in")
        rooms.clickText("Log out")
        assertEquals(SignInActivity::class.java.name, nextStartedActivity().component?.className)
    }
}
