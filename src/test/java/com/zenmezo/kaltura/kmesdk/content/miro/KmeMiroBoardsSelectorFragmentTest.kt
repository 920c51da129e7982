/*
 * Tests the Miro board picker opened from the room menu, with the local server serving the picker
 * and board pages. openSelectorFromTheMenu builds the RoomMenuViewModel the way the menu does and
 * asks it for the picker. appShown reads the fragment in the room's appsFrame, and webView takes
 * the WebView from a fragment's view. The moderator test plays the picker's JavaScript callback
 * with a board address, then checks three things: the picker leaves, the other client receives
 * setActiveContent, and the room shows a KmeMiroBoardFragment loading that address. The other
 * tests cover a participant's refused request and the picker's popups and links.
 */
package com.zenmezo.kaltura.kmesdk.content.miro

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomMenuViewModelProvider
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Miro board picker the room menu opens, and the board it puts on the room's content,
 * against the stand-in server (which stands in for Miro's pages too).
 */
@RunWith(RobolectricTestRunner::class)
class KmeMiroBoardsSelectorFragmentTest : StandInRoomTest() {

    /**
     * A board address on loopback at the server's port; the same string must come back in the
     * content message and in the board's WebView.
     */
    private val board = "http://127.0.0.1:${KmeStandInServer.PORT}/apps/miro/board.html?id=algebra"

    @Test
    fun moderatorPicksABoardThatOpensForTheRoom() {
        val room = enter("ann@example.com", "secret1")
        val bob = join("bob@example.com", "secret2")
        openSelectorFromTheMenu(room)

        awaitUntil { appShown(room) is KmeMiroBoardsSelectorFragment }
        // The interface is called only after the picker page has loaded, recognised by the t query
        // parameter in its address.
        val picker = shadowOf(webView(appShown(room)!!))
        awaitUntil { picker.lastLoadedUrl?.contains("miro_integration_mobile.html?t=") == true }
        (picker.getJavascriptInterface("mobileInterface") as KmeMiroBoardsSelectorFragment.MobileInterface)
            .onBoardsPickerSuccess(board)

        // Picking a board takes the picker out of appsFrame.
        awaitUntil { appShown(room) == null }
        bob.receives("setActiveContent") {
            it.getAsJsonObject("metadata").get("url").asString == board
        }
        // Waits until the room's shared content is a Miro board fragment whose view is showing.
        awaitUntil { (room.viewModel.sharedContentLiveData.value as? KmeMiroBoardFragment)?.view?.isShown == true }
        val boardView = room.viewModel.sharedContentLiveData.value!!
        // The board's WebView loads exactly the address the picker returned.
        assertEquals(board, shadowOf(webView(boardView)).lastLoadedUrl)
    }

    /** The picker is for those who may share content: a participant's request is refused. */
    @Test
    fun participantGetsNoPicker() {
        val room = enter("bob@example.com", "secret2")
        // The observer flips the flag on any appSetup emission, which shows that the request has
        // been answered before absence is checked.
        var answered = false
        room.viewModel.appSetupLiveData.observeForever { answered = true }
        openSelectorFromTheMenu(room)

        awaitUntil { answered }
        assertNull(appShown(room))
    }

    /**
     * A window the picker page opens (window.open) goes when it closes itself, and the picker
     * page's own links load in the picker again.
     */
    @Test
    fun pickersPopupGoesWhenItCloses() {
        val room = enter("ann@example.com", "secret1")
        openSelectorFromTheMenu(room)
        awaitUntil { appShown(room) is KmeMiroBoardsSelectorFragment }
        val picker = webView(appShown(room)!!)
        // onCreateWindow receives a Message whose obj is a WebViewTransport. Per the WebView
        // contract, the chrome client puts the new popup WebView into it, and that WebView is read
        // back on the next line.
        val transport = picker.WebViewTransport()
        shadowOf(picker).webChromeClient.onCreateWindow(picker, false, true,
            Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport })
        val popup = transport.webView
        // The popup closes itself through its own chrome client.
        shadowOf(popup).webChromeClient.onCloseWindow(popup)

        // An empty popupFrame shows the closed popup was removed.
        assertEquals(0, appShown(room)!!.requireView().findViewById<ViewGroup>(R.id.popupFrame)!!.childCount)
        // false means the picker WebView loads the link itself instead of handing it elsewhere.
        assertFalse(shadowOf(picker).webViewClient.shouldOverrideUrlLoading(picker, link("$board&page=2")))
    }

    /**
     * A minimal main-frame GET request with a user gesture and no headers, enough for
     * shouldOverrideUrlLoading.
     */
    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** As the room menu's Miro item does. */
    private fun openSelectorFromTheMenu(room: RoomActivity) =
        (RoomMenuViewModelProvider(room, null, null)() as RoomMenuViewModel).askForMiroBoardsSelector()

    /**
     * null when appsFrame holds no fragment.
     */
    private fun appShown(room: RoomActivity): Fragment? = room.supportFragmentManager.findFragmentById(R.id.appsFrame)

    private fun webView(fragment: Fragment) = fragment.requireView().findViewById<WebView>(R.id.webView)!!
}
