/*
 * Lists stream input sources whose Gson names and toString output are their numeric codes, 0 for
 * MediaDevice and 1 for Desktop, with encode and decode helpers.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

enum class StreamInputType(val value: Int) {

    /**
     * Stream type value - media device
     */
    @SerializedName("0")
    MediaDevice(0),

    /**
     * Stream type value - desktop
     */
    @SerializedName("1")
    Desktop(1);

    override fun toString() = value.toString()

    companion object {
        fun encode(data: Any?): String? {
            return if (data is StreamInputType) data.toString() else null
        }

        fun decode(data: Any?): StreamInputType? {
            if (data != null) {
                // Text matching uses the numeric code, so decode(1) and decode("1") give Desktop,
                // while decode("Desktop") gives null.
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
