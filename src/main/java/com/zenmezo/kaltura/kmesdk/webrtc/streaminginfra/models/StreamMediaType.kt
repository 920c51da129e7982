/*
 * Lists stream media kinds, Audio 0, Video 1 and Data 2, whose Gson names and toString output are
 * those codes; encode turns a value into its code string and returns null for any other input.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

enum class StreamMediaType(val value: Int) {
    /**
     * Stream type value - audio
     */
    @SerializedName("0")
    Audio(0),

    /**
     * Stream type value - video
     */
    @SerializedName("1")
    Video(1),

    /**
     * Stream type value - data
     */
    @SerializedName("2")
    Data(2);

    override fun toString() = value.toString()

    companion object {
        fun encode(data: Any?): String? {
            return if (data is StreamMediaType) data.toString() else null
        }

        fun decode(data: Any?): StreamMediaType? {
            if (data != null) {
                // Matches the enum itself or its code text, so decode(2) returns Data while
                // decode("audio") returns null.
                val dataString = data.toString().lowercase()

                values().forEach {
                    if (data == it) {
                        return it
                    } else if (dataString == it.toString().lowercase()) {
                        return it
                    }
                }
            }
            return null
        }
    }
}
