package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.Manifest
import com.zenmezo.kaltura.kmeapplication.view.dialog.PublishSetupDialog
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.stubs.server.KmeStandInPeerConnection
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.dialogWindow
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The own stage connection failing: its ICE failing is reported to the room's media server, and
 * an answer the engine cannot use ends the connection and takes the own tile out of the gallery.
 */
@RunWith(RobolectricTestRunner::class)
class MediaFailureTest : StandInRoomTest() {

    @Before
    fun allowTheDevices() {
        // Camera and microphone are granted before each test, so the publish setup can open both
        // devices without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun publisherIceFailureIsReportedToTheRoom() {
        val room = enter("bob@example.com", "secret2")
        goOnStage(room)

        KmeStandInPeerConnection.open.last { it.peerConnectionId == "2" }.failIce()
        awaitUntil { server.iceFailures.isNotEmpty() }
        // single() also fails the test if more than one failure was reported.
        val (name, payload) = server.iceFailures.single()
        assertEquals("publisherIceFailure", name)
        assertEquals(2L, payload.get("user_id").asLong)
        // The ?. turns a missing key into null, and null fails the equality with false, so the key
        // must be present.
        assertEquals(false, payload.get("is_screen_share")?.asBoolean)
    }

    @Test
    fun unusableAnswerEndsThePublishing() {
        val room = enter("bob@example.com", "secret2")
        goOnStage(room)
        val gallery = room.binding.galleryFrame
        // Waiting for the own tile first means its later absence can only come from the failed
        // answer.
        awaitUntil { "Bob Student" in gallery.shownTexts() }

        // sendRaw writes the JSON straight onto that account's socket, as if the media server had
        // answered the publish offer.
        server.sendRaw(
            "bob@example.com",
            "{\"module\":\"streaming\",\"name\":\"sdpAnswerToPublisher\",\"type\":\"event\",\"payload\":" +
                "{\"user_id\":\"2\",\"media_server_id\":\"1\",\"sdp_answer\":\"not a session description\"}}"
        )
        awaitUntil { "Bob Student" !in gallery.shownTexts() }
        // A missing participant gives null through ?., which also fails this equality.
        assertEquals(false, KME.getInstance().roomController.participantModule.getParticipant(2)?.isPublisher)
    }

    /** Ann invites Bob, who joins the stage from the publish setup. */
    private fun goOnStage(room: RoomActivity) {
        // A second account is needed in the room to send the invite.
        val ann = join("ann@example.com", "secret1")
        // Setting user 2's live_media_state to LIVE_INIT is the invite that opens the publish
        // setup dialog on the entered user's screen.
        ann.send(
            "changeMediaState",
            "roomparticipants",
            "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}"
        )
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        // Waiting for the server to tell the other client that publishing started means the peer
        // connection exists before a test makes it fail.
        ann.receives("userStartedToPublish") { it.get("user_id").asLong == 2L }
    }
}
