/*
 * Tracks which audio outputs exist and routes call audio to one of them. start saves the audio
 * mode and speaker state, enters communication mode, registers for device changes and runs the
 * first update. After that, each device change and each setAudioDevice while started runs
 * updateAudioDeviceState, which rebuilds the output list, picks one output, routes only when the
 * pick changes and reports to the listener. stop unregisters, ends Bluetooth SCO and puts back the
 * saved speaker state and mode. The public methods and the update share the instance lock, so
 * main-thread callbacks and caller threads run one at a time.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.audio

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Routes call audio with android.media.AudioManager: speakerphone on/off, Bluetooth SCO
 * start/stop, and MODE_IN_COMMUNICATION while started.
 *
 * The speaker is always available; the earpiece only on devices with telephony and while no wired
 * headset is plugged in. Without a choice by the user, Bluetooth is preferred, then a wired
 * headset, then the speaker. A headset that connects while started becomes the choice.
 */
@Suppress("DEPRECATION")
class KmeAudioManagerImpl(context: Context) : IKmeAudioManager {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Without the telephony feature the earpiece never appears in the output list.
     */
    private val hasEarpiece =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    /**
     * Device-change callbacks run on the main looper and wait for the instance lock like any
     * public call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var listener: AudioManagerListener? = null

    private var isStarted = false
    private var isBluetoothScoStarted = false
    private var savedAudioMode = AudioManager.MODE_NORMAL
    private var savedIsSpeakerPhoneOn = false

    /**
     * NONE before the first update of a start and again after stop, so each start's first update
     * sees a change and routes.
     */
    private var selectedAudioDevice = KmeAudioDevice.NONE
    /**
     * The preferred output. It survives stop, is set by setAudioDevice, is overwritten when a
     * headset appears, and is used only while it is in the current list.
     */
    private var userSelectedAudioDevice = KmeAudioDevice.NONE
    /**
     * Empty until the first update. stop does not clear it, so on a later start, outputs that
     * appeared while stopped count as newly added.
     */
    private var availableAudioDevices: List<KmeAudioDevice> = emptyList()

    /**
     * Null below API 23, where device changes are not followed.
     */
    private val audioDeviceCallback: AudioDeviceCallback? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            object : AudioDeviceCallback() {
                override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                    updateAudioDeviceState()
                }

                override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                    updateAudioDeviceState()
                }
            }
        } else {
            null
        }

    @Synchronized
    override fun getSelectedAudioDevice(): KmeAudioDevice = selectedAudioDevice

    /**
     * While stopped the list is read afresh, since device changes are only followed while started.
     */
    @Synchronized
    override fun getAvailableAudioDevices(): List<KmeAudioDevice> =
        if (isStarted) availableAudioDevices else findAvailableAudioDevices()

    @Synchronized
    override fun setListener(listener: AudioManagerListener) {
        this.listener = listener
    }

    @Synchronized
    override fun removeListener() {
        listener = null
    }

    @Synchronized
    override fun setAudioDevice(device: KmeAudioDevice) {
        if (device == KmeAudioDevice.NONE || device == KmeAudioDevice.OFF) return
        userSelectedAudioDevice = device
        // While stopped, the choice is only stored and takes effect in the first update of the
        // next start.
        if (isStarted) updateAudioDeviceState()
    }

    @Synchronized
    override fun start() {
        // A second start would otherwise save MODE_IN_COMMUNICATION as the mode to restore.
        if (isStarted) return
        isStarted = true
        savedAudioMode = audioManager.mode
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioDeviceCallback?.let { audioManager.registerAudioDeviceCallback(it, mainHandler) }
        updateAudioDeviceState()
    }

    @Synchronized
    override fun stop() {
        if (!isStarted) return
        isStarted = false
        // Unregistered first so no callback reroutes audio while the saved state is put back;
        // updates also return early once isStarted is false.
        audioDeviceCallback?.let { audioManager.unregisterAudioDeviceCallback(it) }
        stopBluetoothSco()
        audioManager.isSpeakerphoneOn = savedIsSpeakerPhoneOn
        audioManager.mode = savedAudioMode
        // getSelectedAudioDevice then reports NONE while stopped, and the next start routes
        // afresh.
        selectedAudioDevice = KmeAudioDevice.NONE
    }

    @Synchronized
    private fun updateAudioDeviceState() {
        if (!isStarted) return
        val devices = findAvailableAudioDevices()

        // Example: before [SPEAKER_PHONE, EARPIECE], now [SPEAKER_PHONE, WIRED_HEADSET]; added is
        // [WIRED_HEADSET], so the headset becomes the preferred output.
        val added = devices - availableAudioDevices.toSet()
        // On the first update after the first start, the old list is empty, so outputs already
        // present do not replace the user's choice; the fallback below still picks them when that
        // choice is unavailable.
        if (availableAudioDevices.isNotEmpty()) {
            when {
                // When Bluetooth and a wired headset appear in the same update, Bluetooth wins.
                KmeAudioDevice.BLUETOOTH in added -> userSelectedAudioDevice = KmeAudioDevice.BLUETOOTH
                KmeAudioDevice.WIRED_HEADSET in added -> userSelectedAudioDevice = KmeAudioDevice.WIRED_HEADSET
            }
        }

        // Example: with no choice made, userSelectedAudioDevice is NONE and never in the list, so
        // [SPEAKER_PHONE, EARPIECE, BLUETOOTH] gives BLUETOOTH; the earpiece is chosen only when
        // asked for.
        val selected = when {
            userSelectedAudioDevice in devices -> userSelectedAudioDevice
            KmeAudioDevice.BLUETOOTH in devices -> KmeAudioDevice.BLUETOOTH
            KmeAudioDevice.WIRED_HEADSET in devices -> KmeAudioDevice.WIRED_HEADSET
            else -> KmeAudioDevice.SPEAKER_PHONE
        }

        // Computed before the fields change. List equality depends on order, which
        // findAvailableAudioDevices keeps fixed.
        val changed = devices != availableAudioDevices || selected != selectedAudioDevice
        availableAudioDevices = devices
        if (selected != selectedAudioDevice) {
            // Routing only on a change keeps repeated updates from restarting SCO or toggling the
            // speaker.
            route(selected)
            selectedAudioDevice = selected
        }
        if (changed) {
            listener?.onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices)
        }
    }

    private fun findAvailableAudioDevices(): List<KmeAudioDevice> {
        var hasWiredHeadset = false
        var hasBluetooth = false
        // From API 23 the output devices are read; below it only the wired-headset flag is known,
        // so Bluetooth is never listed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).forEach {
                when (it.type) {
                    AudioDeviceInfo.TYPE_WIRED_HEADSET,
                    AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                    AudioDeviceInfo.TYPE_USB_HEADSET -> hasWiredHeadset = true
                    AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> hasBluetooth = true
                }
            }
        } else {
            hasWiredHeadset = audioManager.isWiredHeadsetOn
        }

        // The order is speaker, then earpiece, headset and Bluetooth. Example: a phone with
        // headphones plugged in gives [SPEAKER_PHONE, WIRED_HEADSET].
        val devices = mutableListOf(KmeAudioDevice.SPEAKER_PHONE)
        if (hasEarpiece && !hasWiredHeadset) devices.add(KmeAudioDevice.EARPIECE)
        if (hasWiredHeadset) devices.add(KmeAudioDevice.WIRED_HEADSET)
        if (hasBluetooth) devices.add(KmeAudioDevice.BLUETOOTH)
        return devices
    }

    private fun route(device: KmeAudioDevice) {
        when (device) {
            KmeAudioDevice.SPEAKER_PHONE -> {
                stopBluetoothSco()
                audioManager.isSpeakerphoneOn = true
            }
            KmeAudioDevice.EARPIECE, KmeAudioDevice.WIRED_HEADSET -> {
                stopBluetoothSco()
                audioManager.isSpeakerphoneOn = false
            }
            KmeAudioDevice.BLUETOOTH -> {
                audioManager.isSpeakerphoneOn = false
                startBluetoothSco()
            }
            // Not reached from updateAudioDeviceState, whose pick is always one of the four
            // outputs.
            KmeAudioDevice.NONE, KmeAudioDevice.OFF -> Unit
        }
    }

    private fun startBluetoothSco() {
        // The flag pairs each SCO start with one stop, so route and stop can call stopBluetoothSco
        // without checking.
        if (isBluetoothScoStarted) return
        isBluetoothScoStarted = true
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
    }

    private fun stopBluetoothSco() {
        if (!isBluetoothScoStarted) return
        isBluetoothScoStarted = false
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
    }
}
