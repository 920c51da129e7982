/*
 * Groups camera, audio-recording and phone-state permission flags into one Serializable value.
 */
package com.zenmezo.kaltura.kmeapplication.data

import java.io.Serializable

data class PermissionsState(
    val hasCameraPermission: Boolean,
    val hasRecordAudioPermission: Boolean,
    val hasPhoneStatePermission: Boolean
) : Serializable
