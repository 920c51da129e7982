package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.dialog.PublishSetupDialog
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.stubs.server.KmeStandInClient
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.dialogWindow
import com.zenmezo.kaltura.test.shownTexts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/**
 * The own microphone and camera: chosen in the publish setup before going on stage, turned off and
 * on with the room screen's buttons, by a phone call, by click-to-talk and by another app taking
 * the camera. The others hear of each change from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MediaControlsTest : StandInRoomTest() {

    @Before
    fun allowTheDevices() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun publishSetupChoosesTheDevicesBeforeGoingOnStage() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        invite(ann)
        val setup = room.dialogWindow(PublishSetupDialog.TAG)
        assertTrue("You're invited to join the stage" in setup.shownTexts())

        setup.findViewById<View>(R.id.btnToggleCamera)!!.performClick()
        assertTrue("Your camera is off" in setup.shownTexts())
        setup.findViewById<View>(R.id.btnSwitchCamera)!!.performClick()
        val micro = setup.findViewById<View>(R.id.btnToggleMicro)!!
        micro.performClick()
        assertFalse(setup.findViewById<View>(R.id.amplitudeView)!!.isShown)
        micro.performClick()
        assertTrue(setup.findViewById<View>(R.id.amplitudeView)!!.isShown)
        setup.findViewById<View>(R.id.btnAudio)!!.performClick()
        setup.clickRow("Speaker")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.SPEAKER_PHONE }

        setup.clickRow("Join the stage")
        ann.receives("userMediaStateInit") {
            it.get("user_id").asLong == 2L && it.get("mic_state").asString == "LIVE" &&
                it.get("webcam_state").asString == "DISABLED_LIVE" && it.get("live_media_state").asString == "LIVE"
        }
        ann.receives("userStartedToPublish") { it.get("user_id").asLong == 2L }
        awaitUntil { room.stageAccessViewModel.stageAccessOnStageLiveData.value == true }
        assertEquals(false, room.peerConnectionViewModel.frontCameraActiveLiveData.value)
    }

    /** With content on the stage, joining the stage publishes as it does without. */
    @Test
    fun joiningTheStageWithContentOnItPublishes() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        ann.send("setStageContent", "stage", "{\"content\": {\"type\": \"kaltura_whiteboard\"}}")
        awaitUntil { room.findViewById<View>(R.id.stageViewFrame)?.isShown == true }

        goOnStage(room, ann)
    }

    /** While an interlude is the room's content, the user goes on the stage with both devices unlive. */
    @Test
    fun joiningTheStageDuringAnInterludeKeepsTheDevicesUnlive() {
        val ann = join("ann@example.com", "secret1")
        ann.send("setActiveContent", "activecontent", "{\"content_type\": \"kaltura_interlude\"}")
        ann.receives("setActiveContent")
        val room = enter("bob@example.com", "secret2")
        invite(ann)
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        ann.receives("userMediaStateInit") {
            it.get("user_id").asLong == 2L && it.get("mic_state").asString == "UNLIVE" && it.get("webcam_state").asString == "UNLIVE"
        }
    }

    @Test
    fun micAndCameraButtonsTurnTheDevicesOffAndOnForEveryone() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        goOnStage(room, ann)
        val controls = room.binding.bottomControls
        awaitUntil { controls.btnToggleMicro.isSelected && controls.btnToggleCamera.isSelected }

        click(controls.btnToggleMicro)
        ann.receives("userMediaStateChanged") { it.isState("mic_state", "DISABLED_LIVE") }
        awaitUntil { !controls.btnToggleMicro.isSelected }
        click(controls.btnToggleCamera)
        ann.receives("userMediaStateChanged") { it.isState("webcam_state", "DISABLED_LIVE") }
        awaitUntil { !controls.btnToggleCamera.isSelected }
        click(controls.btnToggleMicro)
        ann.receives("userMediaStateChanged") { it.isState("mic_state", "LIVE") }
        awaitUntil { controls.btnToggleMicro.isSelected }
    }

    @Test
    fun phoneCallMutesTheViewersAndTurnsTheMicOffUntilItEnds() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        goOnStage(room, ann)
        val audio = room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value

        phoneState(room, TelephonyManager.EXTRA_STATE_RINGING)
        ann.receives("userMediaStateChanged") { it.isState("mic_state", "DISABLED_LIVE") }
        assertEquals(KmeAudioDevice.OFF, room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value)

        phoneState(room, TelephonyManager.EXTRA_STATE_IDLE)
        ann.receives("userMediaStateChanged") { it.isState("mic_state", "LIVE") }
        assertEquals(audio, room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value)
    }

    /**
     * In a webinar the audience talks by clicking: the microphone goes off at the end of the
     * countdown.
     */
    @Test
    fun clickToTalkTurnsTheMicOffAfterTheCountdown() {
        val room = enter("bob@example.com", "secret2", "history-201")
        val ann = join("ann@example.com", "secret1", "history-201")
        goOnStage(room, ann)

        // The countdown runs on the screen's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        ann.receives("userMediaStateChanged") { it.isState("mic_state", "DISABLED_LIVE") }
        assertEquals(100, room.binding.bottomControls.progressAutoMute.progress)
        assertFalse(room.binding.bottomControls.progressAutoMute.isShown)
    }

    /**
     * While the room is in the background another app takes the camera: the others see it off
     * until it is given back.
     */
    @Test
    fun cameraTakenByAnotherAppIsOffUntilGivenBack() {
        val cameras = shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java))
        listOf("0", "1").forEach { cameras.addCamera(it, ShadowCameraCharacteristics.newCameraCharacteristics()) }
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        goOnStage(room, ann)

        screens.last().pause().stop()
        // The system first tells of the camera the room itself uses, then of the one taken.
        cameras.removeCamera("1")
        cameras.removeCamera("0")
        ann.receives("userMediaStateChanged") { it.isState("webcam_state", "DISABLED_LIVE") }
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        ann.receives("userMediaStateChanged") { it.isState("webcam_state", "LIVE") }
        screens.last().start().resume()
    }

    private fun invite(ann: KmeStandInClient) = ann.send(
        "changeMediaState",
        "roomparticipants",
        "{\"user_id\": 2, \"media_state_type\": \"live_media_state\", \"state_value\": \"LIVE_INIT\"}"
    )

    /** Ann invites Bob, who joins the stage from the publish setup with the microphone and camera on. */
    private fun goOnStage(room: RoomActivity, ann: KmeStandInClient) {
        invite(ann)
        room.dialogWindow(PublishSetupDialog.TAG).clickRow("Join the stage")
        ann.receives("userStartedToPublish") { it.get("user_id").asLong == 2L }
    }

    /** Clicks [view] a second after the last step, as the room's buttons drop quicker taps. */
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun phoneState(room: RoomActivity, state: String) {
        room.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun JsonObject.isState(type: String, state: String) =
        get("user_id").asLong == 2L && get("media_state_type").asString == type && get("state_value").asString == state
}
