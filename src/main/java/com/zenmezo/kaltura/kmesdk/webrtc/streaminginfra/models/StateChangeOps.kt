/*
 * Lists the state change operations add, replace and remove, whose Gson names and string values
 * are those lowercase words, and gives helpers that convert between the enum and those words.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

enum class StateChangeOps(val value: String) {
    /**
     * State change operation type - add
     */
    @SerializedName("add")
    add("add"),

    /**
     * State change operation type - replace
     */
    @SerializedName("replace")
    replace("replace"),

    /**
     * State change operation type - remove
     */
    @SerializedName("remove")
    remove("remove");

    override fun toString() = value

    companion object {
        /**
         * Returns the lowercase word for a StateChangeOps value, and null for any other input,
         * strings included.
         */
        fun encode(data: Any?): String? {
            return if (data is StateChangeOps) data.toString() else null
        }

        fun decode(data: Any?): StateChangeOps? {
            if (data != null) {
                // Matches the enum itself first and then its case-insensitive text, so
                // decode("REPLACE") and decode(replace) both return replace; null or unknown input
                // gives null.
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
