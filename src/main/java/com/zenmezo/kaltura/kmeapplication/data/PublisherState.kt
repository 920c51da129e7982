/*
 * Bundles a publisher's preview, live, microphone, camera, camera-facing, raised-hand and
 * audio-output state into one Parcelable value for passing between Android components.
 */
package com.zenmezo.kaltura.kmeapplication.data

import android.os.Parcel
import android.os.Parcelable
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

data class PublisherState(
    val previewAccepted: Boolean,
    val liveState: KmeMediaDeviceState,
    val micState: KmeMediaDeviceState,
    val camState: KmeMediaDeviceState,
    val frontCamera: Boolean,
    val handRaised: Boolean,
    val audioDevice: KmeAudioDevice
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The order of these writes is the format, because createFromParcel reads the values back by
     * position. Any added or reordered field must change both methods together. Booleans go as 1
     * or 0, and enums as their constant names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(if (previewAccepted) 1 else 0)
            writeString(liveState.name)
            writeString(micState.name)
            writeString(camState.name)
            writeInt(if (frontCamera) 1 else 0)
            writeInt(if (handRaised) 1 else 0)
            writeString(audioDevice.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublisherState> = object : Parcelable.Creator<PublisherState> {
            // valueOf throws if a written name no longer matches a constant, and each !! throws on
            // a null string.
            override fun createFromParcel(parcel: Parcel) = PublisherState(
                parcel.readInt() != 0,
                KmeMediaDeviceState.valueOf(parcel.readString()!!),
                KmeMediaDeviceState.valueOf(parcel.readString()!!),
                KmeMediaDeviceState.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                KmeAudioDevice.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<PublisherState?> = arrayOfNulls(size)
        }
    }
}
