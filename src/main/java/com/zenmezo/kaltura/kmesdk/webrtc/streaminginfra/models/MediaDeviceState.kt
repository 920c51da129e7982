/*
 * Enumerates device mute states with integer wire codes; toString, encode and decode all work
 * through that numeric code rather than the constant name.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

enum class MediaDeviceState(val value: Int) {
    @SerializedName("0")
    Muted(0),

    @SerializedName("1")
    Unmuted(1),

    @SerializedName("2")
    MutedLocked(2),

    @SerializedName("3")
    HWMutedLive(3),

    @SerializedName("4")
    HWMutedUnlive(4);

    companion object  {
        fun decode(data: Any?): MediaDeviceState? {
            return data?.let {
                val lowerCaseData = data.toString().lowercase()
                values().forEach {
                    // Matches either the constant itself or its code text, case-insensitively:
                    // decode(1) and decode("1") both give Unmuted, while decode("Unmuted") finds
                    // nothing and returns null.
                    if(data == it || lowerCaseData == it.toString().lowercase()) {
                        return  it
                    }
                }
                return null
            }
        }

        fun encode(data: Any?): String? {
            return if (data is MediaDeviceState) {
                data.toString()
            } else {
                null
            }
        }
    }

    override fun toString(): String {
        return value.toString()
    }
}
