/*
 * Drives audio output routing for a room through the SDK audio module and publishes the chosen
 * route and the available devices as LiveData. Besides real devices, it has an OFF state, which
 * mutes viewers' audio and active content while remembering which route to return to. The SDK
 * listener set in init keeps the device list and the selected route in sync with the module. The
 * UI changes the route through routeTo and its shortcuts, and switches the OFF state with audioOff
 * and audioOn.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.webrtc.audio.AudioManagerListener
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice

class AudioControlViewModel constructor(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {
    companion object {
        private const val TAG = "AudioControlViewModel"
    }

    /**
     * This has no value until a route is chosen or reported. Because null is not OFF, audioOff
     * works on first use.
     */
    private val audioRouteSelected = MutableLiveData<KmeAudioDevice>()
    /**
     * This is seeded with the module's current device, so audioOff can remember a real route
     * before any change arrives.
     */
    private val lastSelectedAudioDevice = MutableLiveData(kmeSdk.roomController.audioModule.getSelectedAudioDevice())
    private val audioDevices = MutableLiveData<List<KmeAudioDevice>>(kmeSdk.roomController.audioModule.getAvailableAudioDevices())
    /**
     * This holds the route that audioOn restores. It stays NONE until audioOff runs or a device
     * change arrives while the route is OFF.
     */
    var prevSelectedAudioDevice = KmeAudioDevice.NONE

    val audioRouteSelectedLiveData: LiveData<KmeAudioDevice> = audioRouteSelected
    val lastSelectedAudioDeviceLiveData: LiveData<KmeAudioDevice> = lastSelectedAudioDevice
    val audioDevicesLiveData: LiveData<List<KmeAudioDevice>> = audioDevices

    init {
        // The callback may arrive on any thread, so its values are applied on the main thread after
        // any direct value set there.
        kmeSdk.roomController.audioModule.setListener(object: AudioManagerListener {
            override fun onAudioDeviceChanged(
                selectedAudioDevice: KmeAudioDevice,
                availableAudioDevices: List<KmeAudioDevice>
            ) {
                // postValue is used because this callback may run off the main thread.
                audioDevices.postValue(availableAudioDevices)
                // The OFF check and the setValue calls below must run on the main thread. Posting
                // there also orders them after any value already set directly.
                Handler(Looper.getMainLooper()).post {
                    // While audio is off, the new route is kept for audioOn to restore.
                    if (audioRouteSelected.value == KmeAudioDevice.OFF) {
                        prevSelectedAudioDevice = selectedAudioDevice
                    } else {
                        audioRouteSelected.value = selectedAudioDevice
                        lastSelectedAudioDevice.value = selectedAudioDevice
                    }
                }
            }
        })
    }

    fun routeTo(device: KmeAudioDevice) = setAudioDevice(device)

    fun routeToSpeaker() = routeTo(KmeAudioDevice.SPEAKER_PHONE)

    fun routeToHeadset() = routeTo(KmeAudioDevice.WIRED_HEADSET)

    fun routeToBluetooth() = routeTo(KmeAudioDevice.BLUETOOTH)

    /**
     * Repeated calls do nothing once the route is OFF, so the remembered route is not overwritten
     * with OFF.
     */
    fun audioOff() {
        if (audioRouteSelected.value != KmeAudioDevice.OFF) {
            logger.logEvent(TAG, "muteViewers")
            // If no last device is known, SPEAKER_PHONE is the route to return to.
            prevSelectedAudioDevice = lastSelectedAudioDevice.value ?: KmeAudioDevice.SPEAKER_PHONE
            kmeSdk.roomController.peerConnectionModule.enableViewersAudio(false)
            kmeSdk.roomController.roomModule.muteActiveContent(true)
            audioRouteSelected.value = KmeAudioDevice.OFF
            lastSelectedAudioDevice.value = KmeAudioDevice.OFF
        }
    }

    /**
     * This only restores the remembered route in both LiveData values. The audio module itself is
     * only given a route in setAudioDevice.
     */
    fun audioOn() {
        if (audioRouteSelected.value == KmeAudioDevice.OFF) {
            logger.logEvent(TAG, "unMuteViewers")
            kmeSdk.roomController.peerConnectionModule.enableViewersAudio(true)
            kmeSdk.roomController.roomModule.muteActiveContent(false)
            audioRouteSelected.value = prevSelectedAudioDevice
            lastSelectedAudioDevice.value = prevSelectedAudioDevice
        }
    }

    /**
     * Choosing a device while the route is OFF also unmutes viewers and content. For example,
     * calling routeToHeadset from OFF enables viewer audio, unmutes content, and sets both values
     * to WIRED_HEADSET.
     */
    private fun setAudioDevice(selected: KmeAudioDevice) {
        logger.logEvent(TAG, "setAudioDevice to $selected")
        if (audioRouteSelected.value == KmeAudioDevice.OFF) {
            kmeSdk.roomController.peerConnectionModule.enableViewersAudio(true)
            kmeSdk.roomController.roomModule.muteActiveContent(false)
        }
        // The values are set before the module call, so a listener callback that follows sees a
        // route that is not OFF and applies the module's selection.
        audioRouteSelected.value = selected
        lastSelectedAudioDevice.value = selected
        kmeSdk.roomController.audioModule.setAudioDevice(selected)
    }

    override fun onCleared() {
        super.onCleared()
        // This pairs with the setListener call in init.
        kmeSdk.roomController.audioModule.removeListener()
    }
}
