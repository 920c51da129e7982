package com.zenmezo.kaltura.kmesdk.webrtc.audio

interface AudioManagerListener {
    /**
     * Called when the selected device or the list of available devices changes.
     */
    fun onAudioDeviceChanged(
        selectedAudioDevice: KmeAudioDevice,
        availableAudioDevices: List<KmeAudioDevice>
    )
}
