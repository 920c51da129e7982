/*
 * Enumerates media state kinds by their wire string; toString, encode and decode all use that
 * string, not the constant name.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/** Media State Types **/
enum class MediaStateTypes(val value: String) {

    @SerializedName("mic_state")
    MicState("mic_state"),

    @SerializedName("webcam_state")
    WebcamState("webcam_state"),

    @SerializedName("live_media_state")
    LiveMediaState("live_media_state");

    companion object {
        fun decode(data: Any?): MediaStateTypes? {
            return data?.let {
                val lowerCaseData = data.toString().lowercase()
                values().forEach {
                    // Compares case-insensitively with the wire string, so decode("WEBCAM_STATE")
                    // gives WebcamState, while decode("WebcamState") or null input returns null.
                    if(data == it || lowerCaseData == it.toString().lowercase()) {
                        return  it
                    }
                }
                return null
            }
        }

        fun encode(data: Any?): String? {
            return if (data is MediaStateTypes) {
                data.toString()
            } else {
                null
            }
        }
    }

    /**
     * encode relies on this override, giving "mic_state" for MicState.
     */
    override fun toString(): String {
        return value
    }
}
