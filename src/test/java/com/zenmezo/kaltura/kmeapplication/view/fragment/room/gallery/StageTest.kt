package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.playkit.IKmePlayer
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.stage.KmeStageUnsupportedView
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.stage.image.KmeStageImageView
import com.zenmezo.kaltura.kmesdk.stage.screen.KmeStageScreenSharingView
import com.zenmezo.kaltura.kmesdk.stage.video.KmeStageVideoView
import com.zenmezo.kaltura.kmesdk.stage.whiteboard.KmeStageWhiteboardView
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.stubs.server.KmeStandInPeerConnection
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The room's stage as a participant's room screen shows it, while a moderator (a socket
 * participant) puts content on it through the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StageTest : StandInRoomTest() {

    @Test
    fun whiteboardDrawingsBackgroundAndLaserShow() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.setStage("{\"type\": \"kaltura_whiteboard\"}")
        awaitUntil { stageView(room) is KmeStageWhiteboardView }

        ann.send("addWhiteboardDrawing", "stage", drawing("d1"))
        val slides = room.findViewById<KmeSlidesView>(R.id.slidesView)!!
        awaitUntil { slides.drawings.size == 1 }
        // The drawing() payload's segments [[10, 10], [300, 200]] must arrive as float pairs on
        // the first and only drawing.
        assertEquals(listOf(listOf(10f, 10f), listOf(300f, 200f)), slides.drawings[0].path?.segments)
        // The board keeps its proportions: the line is drawn as wide for its height as it is on the board
        val drawn = RectF()
        // This Canvas records only paths: each drawPath call overwrites drawn with that path's
        // bounds, so the last path drawn is the one measured.
        room.findViewById<View>(R.id.whiteboardLayout)!!.draw(object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) = path.computeBounds(drawn, true)
        })
        // The pen path runs from (10, 10) to (300, 200), so it is 290 wide and 190 high, about
        // 1.526; a board scaled unevenly to fit the view would change this ratio.
        assertEquals(290f / 190f, drawn.width() / drawn.height(), 0.01f)
        assertEquals(Color.WHITE, (room.findViewById<View>(R.id.ivSlide)!!.background as ColorDrawable).color)

        ann.send("sendLaserPosition", "whiteboard", "{\"laser_x\": 0.5, \"laser_y\": 0.25}")
        awaitUntil { laser(room)?.isShown == true }
        // Its first place is centred on the point, before it was ever laid out
        assertEquals(0.5f * room.findViewById<View>(R.id.ivSlide)!!.width, laser(room)!!.run { translationX + width / 2f }, 1f)
        ann.send("deactivateLaser", "whiteboard", "{}")
        // Checking isShown != true also passes when the laser view has been removed and laser
        // returns null.
        awaitUntil { laser(room)?.isShown != true }
    }

    @Test
    fun annotationsShowOnAnImage() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.setStage("{\"type\": \"kaltura_image\", \"url\": \"slides/deck-1/2.png\", \"isAnnotationsOpened\": true}")
        awaitUntil { stageView(room) is KmeStageImageView }
        val slides = room.findViewById<KmeSlidesView>(R.id.slidesView)!!
        // The image must be loaded into the slides view first, or the annotation document has
        // nothing to attach to.
        awaitUntil { slides.config?.src == "slides/deck-1/2.png" }
        // The annotations document loads in the background, and patches are applied on background
        // threads: a patch racing the download or another patch is lost, so they come one by one.
        Thread.sleep(1000)

        ann.send("addAnnotation", "stage", drawing("a1"))
        awaitUntil { slides.drawings.size == 1 }
        // The second patch is sent only after the first shows, keeping the two patches from racing
        // each other.
        ann.send("addAnnotation", "stage", drawing("a2"))
        awaitUntil { slides.drawings.size == 2 }
    }

    /**
     * The clip plays from where the moderator's player is, and follows pause and seek.
     */
    @Test
    fun clipOnTheStageFollowsTheModeratorsPlayer() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.setStage(clip(isPlaying = true, time = 30))
        awaitUntil { stageView(room) is KmeStageVideoView }
        // The player is taken from the SDK's HELPERS scope rather than from a view, so its state
        // is what the stage drove.
        val player = getScope(KmeKoinScope.HELPERS).value.get<IKmePlayer>()
        // The range 30 to 40 allows for playback moving on between the sync and the check.
        awaitUntil { player.isPlaying && player.currentPosition in 30L..40L }
        // One child means the player's view was attached to the frame once.
        assertEquals(1, room.findViewById<FrameLayout>(R.id.videoFrame)!!.childCount)

        ann.setStage(clip(isPlaying = false, time = 45))
        // A paused player does not advance, so the position must be exactly 45 seconds.
        awaitUntil { !player.isPlaying && player.currentPosition == 45L }

        ann.setStage(clip(isPlaying = true, time = 120))
        awaitUntil { player.isPlaying && player.currentPosition in 120L..130L }
    }

    @Test
    fun interludeShowsItsTitleAndCountsDown() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        // The end time is 90 seconds ahead, in the UTC form that iso produces.
        val end = iso(Date(System.currentTimeMillis() + 90_000))
        ann.setStage("{\"type\": \"kaltura_interlude\", \"endTime\": \"$end\", \"configuration\": {" +
            "\"layoutId\": \"Break\", \"title\": {\"value\": \"Coffee break\", \"show\": true}, " +
            "\"activeBackgroundType\": \"video\", \"backgroundVideo\": {\"videoId\": \"custom_0_clip1\", " +
            "\"thumbnail\": \"break.png\"}}}")
        awaitUntil { "Coffee break" in room.shownTexts() }
        // Depending on when the first tick renders, 90 seconds left shows as 01:30 or 01:29; the
        // next check, two seconds later, proves the countdown keeps running.
        awaitUntil { room.shownTexts().any { it == "01:30" || it == "01:29" } }
        awaitUntil { room.shownTexts().any { it == "01:28" || it == "01:27" } }
    }

    /**
     * An update that hides the interlude's title takes it off the screen.
     */
    @Test
    fun interludeTitleHiddenByAnUpdateGoes() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.setStage(interlude(showTitle = true))
        awaitUntil { "Coffee break" in room.shownTexts() }
        ann.setStage(interlude(showTitle = false))
        awaitUntil { "Coffee break" !in room.shownTexts() }
    }

    @Test
    fun screenShareShowsOnTheStage() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.shareScreen()
        // The screen is shared before the stage points at it, so the stream already exists when
        // the stage view opens.
        ann.setStage("{\"type\": \"kaltura_screen_sharing\", \"presenterId\": ${ann.userId}}")
        awaitUntil { stageView(room) is KmeStageScreenSharingView }
        awaitUntil { room.findViewById<View>(R.id.zoomLayout)?.isShown == true }
    }

    /**
     * The stage moves to another presenter's screen: the first presenter's screen is no longer
     * received.
     */
    @Test
    fun screenShareOfAnotherPresenterClosesTheFirst() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        val cleo = join("cleo@example.com", "secret3")
        ann.shareScreen()
        ann.setStage("{\"type\": \"kaltura_screen_sharing\", \"presenterId\": ${ann.userId}}")
        awaitUntil { room.findViewById<View>(R.id.zoomLayout)?.isShown == true }
        // Screen connections are named by user id with a _desk suffix; the last matching one is
        // Ann's connection open now.
        val annScreen = KmeStandInPeerConnection.open.last { it.peerConnectionId == "${ann.userId}_desk" }

        // Cleo is made a moderator, and her client waits for that confirmation before she shares
        // her screen.
        ann.send("setModerator", "roomparticipants", "{\"target_user_id\": ${cleo.userId}, \"is_moderator\": true}")
        cleo.receives("setParticipantModerator")
        cleo.shareScreen()
        ann.setStage("{\"type\": \"kaltura_screen_sharing\", \"presenterId\": ${cleo.userId}}")
        awaitUntil { KmeStandInPeerConnection.open.any { it.peerConnectionId == "${cleo.userId}_desk" } }
        // This compares the connection object itself, so it passes only once Ann's screen
        // connection has left the open list.
        awaitUntil { annScreen !in KmeStandInPeerConnection.open }
    }

    @Test
    fun unknownStageContentShowsTheUnsupportedView() {
        val room = enter("bob@example.com", "secret2")
        join("ann@example.com", "secret1").setStage("{\"type\": \"kaltura_hologram\"}")
        awaitUntil { stageView(room) is KmeStageUnsupportedView }
        assertTrue("This content can't be shown on this device" in room.shownTexts())
    }

    @Test
    fun stageOfAnUnsupportedSchemaShowsTheUnsupportedView() {
        val room = enter("bob@example.com", "secret2")
        // The content type is known, but schemaVersion 2.0 alone must send it to the unsupported
        // view.
        join("ann@example.com", "secret1").send("setStageContent", "stage",
            "{\"content\": {\"type\": \"kaltura_image\", \"url\": \"slides/deck-1/1.png\"}, \"schemaVersion\": \"2.0\"}")
        awaitUntil { stageView(room) is KmeStageUnsupportedView }
    }

    /**
     * Content whose end time has passed is not shown: the gallery stays.
     */
    @Test
    fun expiredStageContentIsNotShown() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        val past = iso(Date(System.currentTimeMillis() - 60_000))
        // The end time a minute ago with the lte operation marks this content as already expired.
        ann.send("setStageContent", "stage", "{\"content\": {\"type\": \"kaltura_image\", \"url\": \"slides/deck-1/1.png\"}, " +
            "\"expiryConditions\": [{\"type\": \"endTime\", \"value\": \"$past\", \"operation\": \"lte\"}]}")
        // An unsupported view is put on the stage so that the next expired message has something
        // visible to take off; reaching it also confirms that the first expired message left no
        // image behind.
        ann.setStage("{\"type\": \"kaltura_hologram\"}")
        awaitUntil { stageView(room) is KmeStageUnsupportedView }
        ann.send("setStageContent", "stage", "{\"content\": {\"type\": \"kaltura_image\", \"url\": \"slides/deck-1/1.png\"}, " +
            "\"expiryConditions\": [{\"type\": \"endTime\", \"value\": \"$past\", \"operation\": \"lte\"}]}")
        // Expired content must clear the stage entirely, bringing back the gallery rather than
        // keeping the previous view.
        awaitUntil { room.supportFragmentManager.findFragmentById(R.id.galleryFrame) is GalleryFragment }
        assertNull(stageView(room))
    }

    /**
     * Only the content object is wrapped, with no schemaVersion or expiry conditions.
     */
    private fun KmeStandInClient.setStage(content: String) = send("setStageContent", "stage", "{\"content\": $content}")

    /**
     * takeIf returns null when the stage frame is hidden, so a view left inside a hidden frame
     * does not count as shown.
     */
    private fun stageView(room: RoomActivity): KmeStageView? =
        (room.findViewById<ViewGroup>(R.id.stageViewFrame)?.takeIf { it.isShown }?.getChildAt(0) as? KmeStageView)

    /**
     * The laser is found by its content description, "Laser pointer"; firstOrNull gives null when
     * no such view exists.
     */
    private fun laser(room: RoomActivity): View? = ArrayList<View>().also {
        room.window.decorView.findViewsWithText(it, "Laser pointer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    }.firstOrNull()

    /**
     * The id keeps each drawing or annotation distinct; the single red pen stroke, 4 wide, is the
     * path the whiteboard test measures.
     */
    private fun drawing(id: String) = "{\"id\": \"$id\", \"drawing\": {\"type\": \"path\", \"layer\": \"main\", " +
        "\"tool\": \"pen\", \"path\": [\"Path\", {\"segments\": [[10, 10], [300, 200]], \"strokeColor\": [1, 0, 0], " +
        "\"strokeWidth\": 4}]}}"

    private fun clip(isPlaying: Boolean, time: Int) =
        "{\"type\": \"kaltura_video\", \"entryId\": \"0_clip1\", \"isPlaying\": $isPlaying, \"time\": $time}"

    /**
     * This interlude has no endTime, so the test depends only on the title's show flag.
     */
    private fun interlude(showTitle: Boolean) = "{\"type\": \"kaltura_interlude\", \"configuration\": {" +
        "\"layoutId\": \"Break\", \"title\": {\"value\": \"Coffee break\", \"show\": $showTitle}, " +
        "\"activeBackgroundType\": \"video\", \"backgroundVideo\": {\"videoId\": \"custom_0_clip1\", " +
        "\"thumbnail\": \"break.png\"}}}"

    /**
     * The literal 'Z' together with the UTC time zone yields an ISO 8601 UTC time, and Locale.US
     * keeps the digits ASCII.
     */
    private fun iso(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
