/*
 * On each reconnect event, replaces the running room activity with a new one started from an
 * intent built by savePublisherState. The intent carries the current breakout-room flag, preview
 * acceptance, and the media, hand and audio-device state read from the activity's view models.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityIsReconnectedObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    /**
     * Each LiveData value may be null, so defaults fill the gaps: mic and camera fall back to
     * DISABLED_LIVE, front camera and raised hand to false, and the audio device to EARPIECE. Live
     * state is LIVE only when the value is exactly true; false and null both give DISABLED_LIVE.
     */
    override fun onChanged(aVoid: Void?) {
        // Relaunch the room, carrying over the current publisher state
        val intent = activity.savePublisherState(
            calledFromMainRoom = !activity.viewModel.inBreakoutRoom(),
            previewAccepted = activity.previewSettingsAccepted,
            liveEnabled = if (activity.peerConnectionViewModel.liveEnabledLiveData.value == true)
                KmeMediaDeviceState.LIVE else KmeMediaDeviceState.DISABLED_LIVE,
            micState = activity.peerConnectionViewModel.micStateLiveData.value
                ?: KmeMediaDeviceState.DISABLED_LIVE,
            camState = activity.peerConnectionViewModel.camStateLiveData.value
                ?: KmeMediaDeviceState.DISABLED_LIVE,
            frontCamera = activity.peerConnectionViewModel.frontCameraActiveLiveData.value ?: false,
            handRaised = activity.viewModel.handRaisedLiveData.value ?: false,
            audioDevice = activity.audioControlViewModel.lastSelectedAudioDeviceLiveData.value
                ?: KmeAudioDevice.EARPIECE
        )
        // The new instance is started before this one finishes.
        activity.startActivity(intent)
        activity.finish()
        // Passing 0 for both enter and exit animations after finish stops the swap from playing a
        // transition, so the restart is not shown as a screen change.
        activity.overridePendingTransition(0, 0)
    }
}
