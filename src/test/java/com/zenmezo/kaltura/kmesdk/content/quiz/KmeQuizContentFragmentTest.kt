package com.zenmezo.kaltura.kmesdk.content.quiz

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.viewShowing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The quiz a moderator starts in the room, as the room's shared content: welcome, the questions,
 * submitting and the summary, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class KmeQuizContentFragmentTest : StandInRoomTest() {

    @Test
    fun studentAnswersSubmitsAndSeesTheSummary() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("startQuizSession", "quiz", "{\"quiz_id\": 7}")
        showSharedContent(room)

        room.clickText("Start quiz")
        awaitUntil { "What is 2 + 3?" in room.shownTexts() }
        assertFalse(button(room, "Continue").isEnabled)
        // The answers show once the question's picture is loaded from the files URL
        room.clickText("5")
        assertNotNull(room.findViewById<ImageView>(R.id.ivQuizMediaPreview)!!.drawable)
        awaitUntil { button(room, "Continue").isEnabled }
        room.clickText("Continue")
        awaitUntil { "Question 2 of 3" in room.shownTexts() }
        room.clickText("2")
        room.clickText("3")
        room.clickText("Continue")
        awaitUntil { "Question 3 of 3" in room.shownTexts() }
        assertFalse(button(room, "Submit quiz").isEnabled)
        room.findViewById<EditText>(R.id.etOpenAnswer)!!.setText("7")
        awaitUntil { button(room, "Submit quiz").isEnabled }

        room.clickText("Submit quiz")
        awaitUntil { "Quiz submitted" in room.shownTexts() }
        ann.send("endQuizSession", "quiz", "{}")
        // One of the two choice questions is right (3 is not even)
        awaitUntil { room.binding.galleryFrame.shownTexts().containsAll(listOf("Your score", "50/100", "Participants", "1")) }
    }

    /**
     * On a phone held sideways the quiz scrolls in the room's content frame: each answer, the
     * answer field and the buttons are scrolled to and tapped.
     */
    @Test
    @Config(qualifiers = "w851dp-h393dp-land")
    fun quizIsAnsweredAndSubmittedOnAPhoneHeldSideways() {
        val room = enter("bob@example.com", "secret2")
        join("ann@example.com", "secret1").send("startQuizSession", "quiz", "{\"quiz_id\": 7}")
        showSharedContent(room)
        room.clickText("Start quiz")
        for (text in listOf("5", "Continue", "8", "Continue")) {
            room.reach { room.window.decorView.viewShowing(text) }
            room.clickText(text)
        }
        room.reach { room.findViewById(R.id.etOpenAnswer) }
        room.findViewById<EditText>(R.id.etOpenAnswer)!!.setText("7")
        room.reach { room.window.decorView.viewShowing("Submit quiz") }
        room.clickText("Submit quiz")
        awaitUntil { "Quiz submitted" in room.shownTexts() }
    }

    /**
     * A question's picture opens full screen over the room, where it shows in the slides view, and
     * its close button returns to the question.
     */
    @Test
    fun questionPictureOpensFullScreen() {
        val room = enter("bob@example.com", "secret2")
        join("ann@example.com", "secret1").send("startQuizSession", "quiz", "{\"quiz_id\": 7}")
        showSharedContent(room)
        room.clickText("Start quiz")
        awaitUntil { "What is 2 + 3?" in room.shownTexts() }

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        (room.findViewById<View>(R.id.ivQuizMediaPreview)!!.parent as View).performClick()
        val fullscreen = room.binding.fullscreenContentContainer.root
        awaitUntil { fullscreen.findViewById<KmeSlidesView>(R.id.slidesView)?.isShown == true }
        assertTrue(fullscreen.findViewById<KmeSlidesView>(R.id.slidesView)!!.config!!.src!!.endsWith("quizzes/7/1.png"))
        assertTrue("Counting" in fullscreen.shownTexts())

        fullscreen.findViewById<View>(R.id.ivClose)!!.performClick()
        awaitUntil { !fullscreen.isShown && "What is 2 + 3?" in room.shownTexts() }
    }

    /**
     * The quiz's place in the room: the content frame of the room's gallery, which hosts the
     * room's shared content as it changes.
     */
    private fun showSharedContent(room: RoomActivity) {
        awaitUntil { (room.viewModel.sharedContentLiveData.value as? KmeQuizContentFragment)?.view?.isShown == true }
    }

    /**
     * Waits until the view [find] gives can be tapped, scrolled into sight as a user does; the
     * room's window draws meanwhile, as a device's frames move the pages.
     */
    private fun RoomActivity.reach(find: () -> View?) = awaitUntil {
        window.decorView.draw(Canvas())
        val view = find()
        view?.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        view?.isEnabled == true && view.getGlobalVisibleRect(Rect())
    }

    private fun button(room: RoomActivity, text: String) = room.window.decorView.viewShowing(text) as Button
}
