package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.zenmezo.kaltura.kmeapplication.view.dialog.PublishSetupDialog
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.clickText
import com.zenmezo.kaltura.test.dialogWindow
import com.zenmezo.kaltura.test.nextStartedActivity
import com.zenmezo.kaltura.test.shownTexts
import com.zenmezo.kaltura.test.viewShowing
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * A viewer's way to the stage: asking to join, the moderator's answer, an invitation, joining an
 * open stage, and coming back to it after a lost network.
 */
@RunWith(RobolectricTestRunner::class)
class StageAccessTest : StandInRoomTest() {

    @Test
    fun askingToJoinIsAnsweredAndAnInvitePutsTheUserOnStage() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        awaitUntil { room.binding.bottomControls.btnAskToJoin.isShown }
        assertFalse(room.binding.bottomControls.btnJoinStage.isShown)
        room.binding.bottomControls.btnAskToJoin.performClick()
        ann.receives("userHandRaised") { it.get("target_user_id").asLong == 2L && it.get("is_raise").asBoolean }
        awaitUntil { room.binding.bottomControls.btnAskToJoin.isSelected }

        ann.send("raiseHand", "roomparticipants", "{\"target_user_id\": 2, \"is_raise\": false, \"raise_type\": \"ask_to_join\"}")
        awaitUntil { "Your request to join the stage was declined" in room.shownTexts() }
        assertFalse(room.binding.bottomControls.btnAskToJoin.isSelected)

        // An invitation accepted in the publish setup puts the user on the stage: the app publishes.
        ann.send("changeMediaState", "roomparticipants", "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}")
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        ann.receives("userStartedToPublish") { it.get("user_id").asLong == 2L }
        awaitUntil { room.stageAccessViewModel.stageAccessOnStageLiveData.value == true }
        awaitUntil { !room.binding.bottomControls.btnAskToJoin.isShown }
    }

    /** In an open-stage room the user goes on the stage without asking. */
    @Test
    fun anyoneJoinsAnOpenStage() {
        val room = enter("bob@example.com", "secret2", "debate-club")
        val ann = join("ann@example.com", "secret1", "debate-club")
        room.clickText("Join the stage")
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        ann.receives("userStartedToPublish") { it.get("user_id").asLong == 2L }
        awaitUntil { !room.binding.bottomControls.btnJoinStage.isShown }
        assertFalse(room.binding.bottomControls.btnAskToJoin.isShown)
    }

    /** A moderator goes on the stage without asking, in an ask-to-join room too. */
    @Test
    fun aModeratorJoinsTheStageRatherThanAsking() {
        val room = enter("ann@example.com", "secret1")
        awaitUntil { room.binding.bottomControls.btnJoinStage.isShown }
        assertFalse(room.binding.bottomControls.btnAskToJoin.isShown)
    }

    /**
     * A user on the stage who loses the network is put back on it, publishing, when the network
     * returns.
     */
    @Test
    fun backOnTheStageAfterALostNetwork() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("changeMediaState", "roomparticipants", "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}")
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        ann.receives("userStartedToPublish") { it.get("user_id").asLong == 2L }

        val network = ShadowNetwork.newInstance(1)
        val callbacks = shadowOf(room.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        callbacks.forEach { it.onLost(network) }
        server.closeSockets("bob@example.com", 1001, "Going away")
        awaitUntil { room.viewModel.isConnectionFailureLiveData.value != null }
        callbacks.forEach { it.onAvailable(network) }
        awaitUntil { room.isFinishing }
        val again = Robolectric.buildActivity(RoomActivity::class.java, nextStartedActivity()).setup()
            .also { screens.add(it) }.get()
        // The restored media init is answered live: the user stays on the stage, not offered to ask
        awaitUntil { ann.names.count { it == "userMediaStateInit" } == 2 }
        awaitUntil { again.peerConnectionViewModel.liveEnabledLiveData.value != null }
        assertTrue(again.peerConnectionViewModel.liveEnabledLiveData.value!!)
        assertFalse("Ask to join the stage" in again.shownTexts())
        // The stream the app kept publishing is told again, and others view it
        awaitUntil { ann.names.count { it == "userStartedToPublish" } == 2 }
        ann.send("startViewing", "streaming", "{\"requested_user_id_stream\": \"2\"}")
        ann.receives("sdpOfferForViewer") { it.get("requested_user_id_stream").asString == "2" }
    }

    @Test
    fun goingOnStageInAWebinarIsToldUntilClosed() {
        val room = enter("bob@example.com", "secret2", "history-201")
        join("ann@example.com", "secret1", "history-201")
            .send("changeMediaState", "roomparticipants", "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}")
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        awaitUntil { "You are on stage in a webinar" in room.shownTexts() }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        generateSequence(room.window.decorView.viewShowing("You are on stage in a webinar")) { it.parent as? View }
            .firstNotNullOf { it.findViewById<View>(com.zenmezo.kaltura.resources.R.id.ivRibbonClose) }.performClick()
        awaitUntil { room.peerConnectionViewModel.webinarMessageLiveData.value != true }
    }
}
