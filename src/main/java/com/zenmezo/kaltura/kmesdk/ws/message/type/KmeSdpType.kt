/*
 * SDP types; sdpType holds the same lower-case text as the serialized name.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeSdpType(val sdpType: String) {
    @SerializedName("offer")
    OFFER("offer"),
    @SerializedName("answer")
    ANSWER("answer")
}
