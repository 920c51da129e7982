package com.zenmezo.kaltura.kmesdk.webrtc.audio

/**
 * Routes call audio between the available outputs. Mirrors IKmeAudioModule, which delegates to it.
 */
interface IKmeAudioManager {

    fun getSelectedAudioDevice(): KmeAudioDevice

    fun getAvailableAudioDevices(): List<KmeAudioDevice>

    fun setListener(listener: AudioManagerListener)

    fun removeListener()

    /**
     * Routes audio to device if it is available. NONE and OFF are ignored.
     */
    fun setAudioDevice(device: KmeAudioDevice)

    /**
     * Switches to communication mode and starts following device changes.
     */
    fun start()

    /**
     * Restores the audio state saved by start.
     */
    fun stop()
}
