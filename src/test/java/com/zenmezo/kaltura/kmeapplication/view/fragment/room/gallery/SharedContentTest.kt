package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeMediaView
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What a moderator shares (active content and the presenter), as a participant's room screen shows
 * it in place of the gallery, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SharedContentTest : StandInRoomTest() {

    /**
     * The participant, joining while slides are shared, sees the presenter's page, its picture from
     * the files URL, and follows page changes; the page can be pinched to zoom.
     */
    @Test
    fun sharedSlidesFollowThePresentersPage() {
        val ann = join("ann@example.com", "secret1")
        ann.send("setActiveContent", "activecontent", SLIDES)
        ann.send("changeSlide", "slidesplayer", "{\"next_active_slide\": 1}")
        val room = enter("bob@example.com", "secret2")
        awaitUntil { room.shownTexts().containsAll(listOf("Algebra deck", "2 / 3")) }
        val slides = room.findViewById<KmeSlidesView>(R.id.slidesView)!!
        assertEquals("slides/deck-1/2.png", slides.config?.src)
        val slide = room.findViewById<ImageView>(R.id.ivSlide)!!
        awaitUntil { slide.drawable != null }

        ann.send("changeSlide", "slidesplayer", "{\"next_active_slide\": 2}")
        awaitUntil { "3 / 3" in room.shownTexts() }
        assertEquals("slides/deck-1/3.png", slides.config?.src)

        pinchOut(room.findViewById(R.id.zoomLayout)!!)
        assertTrue(slide.scaleX > 1f)
    }

    @Test
    fun slidesThatCannotBeLoadedAreSaidSo() {
        val room = enter("bob@example.com", "secret2")
        join("ann@example.com", "secret1").send("setActiveContent", "activecontent",
            "{\"content_type\": \"slides\", \"metadata\": {\"file_id\": \"no-such-deck\", \"title\": \"Lost deck\"}}")
        awaitUntil { room.shownTexts().containsAll(listOf("Lost deck", "The slides could not be loaded")) }
    }

    /**
     * A presenter set while the slides load reloads them; the request dropped on the way is no
     * failure, so the slides opened full screen show their page. The stand-in answers one request
     * at a time, so holding it keeps the slides loading.
     */
    @Test
    fun slidesReloadedForANewPresenterShowFullScreen() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        synchronized(server) {
            ann.send("setActiveContent", "activecontent", SLIDES)
            awaitUntil { "Algebra deck" in room.shownTexts() }
            ann.send("setPresenter", "roomsettings", "{\"presenter_id\": ${ann.userId}}")
            awaitUntil { "Ann Host" in room.findViewById<View>(R.id.presenterFrame)?.shownTexts().orEmpty() }
        }
        awaitUntil { "1 / 3" in room.shownTexts() }

        val fullscreen = room.binding.fullscreenContentContainer.root
        room.clickText("Algebra deck")
        awaitUntil { "Algebra deck" in fullscreen.shownTexts() }
        assertEquals(listOf("Algebra deck", "1 / 3", "Close"), fullscreen.shownTexts())
    }

    /**
     * Shared video plays from where the moderator's player is, and follows its pause and seek.
     */
    @Test
    fun sharedVideoFollowsTheModeratorsPlayer() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("setActiveContent", "activecontent",
            "{\"content_type\": \"video\", \"metadata\": {\"file_id\": \"0_clip1\", \"title\": \"Fractions explained\"}}")
        ann.send("syncPlayerState", "video", player(isPlaying = true, time = 30))
        awaitUntil { room.findViewById<KmeMediaView>(R.id.mediaView)?.isPlaying == true }
        val media = room.findViewById<KmeMediaView>(R.id.mediaView)!!
        assertTrue(media.currentPosition in 30L..40L)
        assertTrue("Fractions explained" in room.shownTexts())

        ann.send("syncPlayerState", "video", player(isPlaying = false, time = 45))
        awaitUntil { !media.isPlaying && "00:45 / 05:00" in room.shownTexts() }

        ann.send("syncPlayerState", "video", player(isPlaying = true, time = 120))
        awaitUntil { media.isPlaying && media.currentPosition in 120L..130L }
    }

    /**
     * Screen share as the content: a message until the screen is shared, then the screen; a
     * screen already shared shows at once.
     */
    @Test
    fun sharedScreenShowsAsTheContent() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("setActiveContent", "activecontent", DESKTOP_SHARE)
        awaitUntil { "Waiting for the shared screen" in room.shownTexts() }

        ann.shareScreen()
        awaitUntil { room.findViewById<View>(R.id.zoomLayout)?.isShown == true }
        assertFalse("Waiting for the shared screen" in room.shownTexts())

        ann.send("setActiveContent", "activecontent", SLIDES)
        awaitUntil { "Algebra deck" in room.shownTexts() }
        ann.send("setActiveContent", "activecontent", DESKTOP_SHARE)
        awaitUntil { room.findViewById<View>(R.id.zoomLayout)?.isShown == true }
    }

    /**
     * The presenter takes the gallery's place, and the speakers' place once slides are shared;
     * the content can fill the screen and come back, the slides go full screen and back, and the
     * gallery returns when nothing is shared.
     */
    @Test
    fun presenterSwapsWithTheGalleryAndContentGoesFullScreenAndBack() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("setPresenter", "roomsettings", "{\"presenter_id\": ${ann.userId}}")
        awaitUntil { "Ann Host" in room.findViewById<View>(R.id.contentFrame)?.shownTexts().orEmpty() }
        assertTrue(room.supportFragmentManager.findFragmentById(R.id.galleryFrame) is GalleryContentFragment)

        ann.send("setActiveContent", "activecontent", SLIDES)
        awaitUntil {
            "Algebra deck" in room.findViewById<View>(R.id.contentFrame)!!.shownTexts() &&
                "Ann Host" in room.findViewById<View>(R.id.presenterFrame)!!.shownTexts()
        }

        val speakers = room.findViewById<View>(R.id.speakerRoot)!!
        room.findViewById<View>(R.id.btnScaleContent)!!.performClick()
        awaitUntil { !speakers.isShown }
        room.findViewById<View>(R.id.btnScaleContent)!!.performClick()
        awaitUntil { speakers.isShown }

        val fullscreen = room.binding.fullscreenContentContainer.root
        room.clickText("Algebra deck")
        awaitUntil { fullscreen.isShown && "1 / 3" in fullscreen.shownTexts() }
        room.onBackPressed()
        awaitUntil { !fullscreen.isShown }

        ann.send("setPresenter", "roomsettings", "{}")
        ann.send("setActiveContent", "activecontent", "{\"content_type\": \"none\"}")
        awaitUntil { room.supportFragmentManager.findFragmentById(R.id.galleryFrame) is GalleryFragment }
    }

    /**
     * Shared content can still be scaled once the room screen is made again.
     */
    @Test
    fun contentScalesAfterTheScreenIsMadeAgain() {
        enter("bob@example.com", "secret2")
        join("ann@example.com", "secret1").send("setActiveContent", "activecontent", SLIDES)
        val screen = screens.last()
        awaitUntil { "Algebra deck" in screen.get().shownTexts() }

        screen.recreate()
        val room = screen.get()
        awaitUntil { "Algebra deck" in room.shownTexts() }
        val speakers = room.findViewById<View>(R.id.speakerRoot)!!
        room.findViewById<View>(R.id.btnScaleContent)!!.performClick()
        awaitUntil { !speakers.isShown }
    }

    /**
     * Two fingers moving apart over the view.
     */
    private fun pinchOut(view: View) {
        val start = SystemClock.uptimeMillis()
        fun event(action: Int, time: Long, spread: Float, pointers: Int) = MotionEvent.obtain(
            start, start + time, action, pointers,
            Array(pointers) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(pointers) { i ->
                MotionEvent.PointerCoords().apply {
                    x = 200f + if (i == 0) -spread else spread
                    y = 200f + if (i == 0) -spread else spread
                    pressure = 1f
                    size = 1f
                }
            },
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 20f, 1))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20f, 2))
        (1..10).forEach { step ->
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10L + step * 20, 20f + step * 15f, 2))
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 170f, 2))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 260, 170f, 1))
    }

    private fun player(isPlaying: Boolean, time: Int) = "{\"time\": \"$time\", \"isPlaying\": $isPlaying}"

    private companion object {
        const val DESKTOP_SHARE = "{\"content_type\": \"desktop_share\"}"
        const val SLIDES = "{\"content_type\": \"slides\", \"metadata\": {\"file_id\": \"deck-1\", \"title\": \"Algebra deck\"}}"
    }
}
