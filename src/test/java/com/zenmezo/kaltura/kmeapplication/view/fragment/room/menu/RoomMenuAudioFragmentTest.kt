/*
 * Drives the room screen with Robolectric and checks call audio routing against the shadowed
 * AudioManager. Each test enters the room and first waits until the call has put the AudioManager
 * into communication mode with speakerphone on. It then works the audio sheet opened by the bottom
 * controls' audio button. The choice is read back from the audio control view model's LiveData.
 * awaitUntil separates the steps because route changes arrive after the clicks rather than during
 * them.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/**
 * The audio sheet of the room screen: the audio routes the device has, and turning audio off. The
 * room routes the call audio while it runs, and gives the device back when it ends.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMenuAudioFragmentTest : StandInRoomTest() {

    @Test
    fun audioRouteIsChosenInTheAudioSheet() {
        val room = enter("bob@example.com", "secret2")
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)!!
        // The later checks rely on speakerphone turning off, and that only shows if it was on
        // first.
        awaitUntil { audio.mode == AudioManager.MODE_IN_COMMUNICATION && audio.isSpeakerphoneOn }
        // The wired headset is added as an output device with notification on, so the room sees a
        // new route appear while the call runs.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true)
        room.binding.bottomControls.btnAudio.performClick()
        val sheet = room.binding.audioBottomSheet.root
        // One wait covers two things: the sheet must list the new Headset row, and the call must
        // have moved off the speaker onto it.
        awaitUntil { sheet.shownTexts().containsAll(listOf("Speaker", "Headset", "Audio off")) && !audio.isSpeakerphoneOn }

        sheet.clickRow("Audio off")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.OFF }
        // The audio button is clicked again so the sheet is showing before the next row is chosen.
        room.binding.bottomControls.btnAudio.performClick()
        sheet.clickRow("Speaker")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.SPEAKER_PHONE && audio.isSpeakerphoneOn }

        // After finish, the one tracked screen is driven through pause, stop and destroy so the
        // room's teardown runs. Only then must the audio mode be back to normal.
        room.finish()
        screens.single().pause().stop().destroy()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }

    @Test
    fun headsetPluggedInWhileAudioIsOffLeavesAudioOff() {
        val room = enter("bob@example.com", "secret2")
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)!!
        awaitUntil { audio.mode == AudioManager.MODE_IN_COMMUNICATION && audio.isSpeakerphoneOn }
        room.binding.bottomControls.btnAudio.performClick()
        room.binding.audioBottomSheet.root.clickRow("Audio off")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.OFF }

        // A headset appearing while audio is off still takes speakerphone off, but it must not
        // change the selected route.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true)
        awaitUntil { !audio.isSpeakerphoneOn }
        // Draining the main looper runs any posted updates, so a late switch away from OFF would
        // be caught by the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(KmeAudioDevice.OFF, room.audioControlViewModel.audioRouteSelectedLiveData.value)
    }
}
