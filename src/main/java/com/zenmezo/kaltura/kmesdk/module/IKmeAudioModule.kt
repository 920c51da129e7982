/*
 * Contract for an audio device manager: it reports the selected and available devices, switches
 * the device, sets or removes a single listener, and starts or stops.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.webrtc.audio.AudioManagerListener
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice

interface IKmeAudioModule : IKmeModule {

    fun getSelectedAudioDevice(): KmeAudioDevice

    fun getAvailableAudioDevices(): List<KmeAudioDevice>?

    fun setListener(listener: AudioManagerListener)

    fun removeListener()

    fun setAudioDevice(device: KmeAudioDevice)

    fun start()

    fun stop()
}
