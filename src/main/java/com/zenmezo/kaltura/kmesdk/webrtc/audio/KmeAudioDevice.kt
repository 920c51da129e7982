package com.zenmezo.kaltura.kmesdk.webrtc.audio

/**
 * Audio outputs a call can be routed to. NONE means nothing is selected yet; OFF is the app's
 * "audio off" choice and is never a route of the audio manager.
 */
enum class KmeAudioDevice {
    NONE,
    OFF,
    EARPIECE,
    SPEAKER_PHONE,
    WIRED_HEADSET,
    BLUETOOTH
}
