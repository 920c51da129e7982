/*
 * Pops the user's own video out of the gallery into the overlap card and back. First another
 * participant sets user 2's live media state to LIVE_INIT, and the user joins the stage from the
 * publish setup dialog. Tapping the own tile then reveals the self-view button, which moves the
 * video into the card as a SelfViewFragment. Meanwhile the gallery tile shows a placeholder text.
 * Every UI change is awaited, since updates arrive asynchronously.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.View
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.SelfViewFragment
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.dialogWindow
import com.zenmezo.kaltura.kmeapplication.view.dialog.PublishSetupDialog
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The self view: the own video popped out of the gallery into the overlap layout's card, where
 * the camera can be switched and the self view closed.
 */
@RunWith(RobolectricTestRunner::class)
class SelfViewTest : StandInRoomTest() {

    @Test
    fun selfViewOpensFromTheOwnTileSwitchesCameraAndCloses() {
        val room = enter("bob@example.com", "secret2")
        join("ann@example.com", "secret1")
            .send("changeMediaState", "roomparticipants", "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}")
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        val gallery = room.binding.galleryFrame
        awaitUntil { "Bob Student" in gallery.shownTexts() }

        // A tap on the own tile shows its buttons; the self view button pops the video out.
        gallery.clickRow("Bob Student")
        // The button is found only after the tap shows it, so a null lookup counts as not yet
        // shown.
        awaitUntil { gallery.findViewById<View>(R.id.btn_self_view)?.isShown == true }
        gallery.findViewById<View>(R.id.btn_self_view)!!.performClick()
        val card = room.binding.overlapLayout.overlapContainer
        awaitUntil { card.isShown && room.supportFragmentManager.findFragmentById(card.id) is SelfViewFragment }
        awaitUntil { "Your video is in the self view" in gallery.shownTexts() }

        val peerConnectionModule = KME.getInstance().roomController.peerConnectionModule
        // Read before the click so the check after it can compare against the flipped value; `!!`
        // fails the test if no camera is open.
        val frontCamera = peerConnectionModule.isFrontCamera()!!
        card.findViewById<View>(R.id.btn_switch_camera)!!.performClick()
        // Asserted without waiting, so the module reports the switched camera as soon as the click
        // returns.
        assertEquals(!frontCamera, peerConnectionModule.isFrontCamera())

        card.findViewById<View>(R.id.btn_close_self_view)!!.performClick()
        // Closing both hides the card and removes its fragment; either alone would leave the check
        // waiting.
        awaitUntil { !card.isShown && room.supportFragmentManager.findFragmentById(card.id) == null }
        awaitUntil { "Your video is in the self view" !in gallery.shownTexts() }
    }
}
