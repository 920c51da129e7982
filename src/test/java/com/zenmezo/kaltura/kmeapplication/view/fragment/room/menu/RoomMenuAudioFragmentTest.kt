package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The audio sheet of the room screen: the audio routes the device has, and turning audio off.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMenuAudioFragmentTest : StandInRoomTest() {

    @Test
    fun audioRouteIsChosenInTheAudioSheet() {
        val room = enter("bob@example.com", "secret2")
        room.binding.bottomControls.btnAudio.performClick()
        val sheet = room.binding.audioBottomSheet.root
        awaitUntil { sheet.shownTexts().containsAll(listOf("Speaker", "Audio off")) }

        sheet.clickRow("Audio off")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.OFF }
        room.binding.bottomControls.btnAudio.performClick()
        sheet.clickRow("Speaker")
        awaitUntil { room.audioControlViewModel.lastSelectedAudioDeviceLiveData.value == KmeAudioDevice.SPEAKER_PHONE }
    }
}
