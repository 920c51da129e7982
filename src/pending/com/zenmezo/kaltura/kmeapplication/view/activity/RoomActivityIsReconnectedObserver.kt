package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

internal class RoomActivityIsReconnectedObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    /**
     * A null LiveData value falls back to a default: false, DISABLED_LIVE, or EARPIECE.
     */
    override fun onChanged(aVoid: Void?) {
        // Relaunch the room, carrying over the current publisher state
        val intent = activity.savePublisherState(
            withAppPermissions = activity.previewSettingsAccepted,
            withMicPermission = activity.peerConnectionViewModel.liveEnabledLiveData.value ?: false,
            micDeviceState = activity.peerConnectionViewModel.micStateLiveData.value
                ?: KmeMediaDeviceState.DISABLED_LIVE,
            cameraDeviceState = activity.peerConnectionViewModel.camStateLiveData.value
                ?: KmeMediaDeviceState.DISABLED_LIVE,
            isFrontCameraEnabled = activity.peerConnectionViewModel.frontCameraActiveLiveData.value ?: false,
            roomHandRaisedState = activity.viewModel.handRaisedLiveData.value ?: false,
            speakerOnPhoneState = activity.audioControlViewModel.lastSelectedAudioDeviceLiveData.value
                ?: KmeAudioDevice.EARPIECE
        )
        // Start the new instance before finishing, then drop both transition animations so the
        // relaunch looks seamless.
        activity.startActivity(intent)
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
