/*
 * Lets the app pick the audio output by forwarding every call, unchanged, to the audio manager
 * that Koin injects. The module keeps no state of its own. The selected device, the device list,
 * the listener and whether audio is started are all whatever that manager holds.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.module.IKmeAudioModule
import com.zenmezo.kaltura.kmesdk.webrtc.audio.AudioManagerListener
import com.zenmezo.kaltura.kmesdk.webrtc.audio.IKmeAudioManager
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import org.koin.core.inject

/**
 * The room's audio output selection, over the SDK's one [IKmeAudioManager]
 */
internal class KmeAudioModuleImpl : KmeController(), IKmeAudioModule {

    /**
     * Koin's inject resolves lazily on first use, so the manager must be registered before any
     * method here is called.
     */
    private val audioManager: IKmeAudioManager by inject()

    override fun getSelectedAudioDevice(): KmeAudioDevice = audioManager.getSelectedAudioDevice()

    override fun getAvailableAudioDevices(): List<KmeAudioDevice>? = audioManager.getAvailableAudioDevices()

    override fun setListener(listener: AudioManagerListener) {
        audioManager.setListener(listener)
    }

    override fun removeListener() {
        audioManager.removeListener()
    }

    override fun setAudioDevice(device: KmeAudioDevice) {
        audioManager.setAudioDevice(device)
    }

    override fun start() {
        audioManager.start()
    }

    override fun stop() {
        audioManager.stop()
    }
}
