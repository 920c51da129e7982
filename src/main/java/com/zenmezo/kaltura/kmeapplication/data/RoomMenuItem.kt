/*
 * Describes one room menu entry: a label, an icon, a mutable selection flag and an optional audio
 * device.
 */
package com.zenmezo.kaltura.kmeapplication.data

import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice

data class RoomMenuItem(
    val name: String,
    val icon: Int,
    var isSelected: Boolean = false,
    val device: KmeAudioDevice? = null
)
