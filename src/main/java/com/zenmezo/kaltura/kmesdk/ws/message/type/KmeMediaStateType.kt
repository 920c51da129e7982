package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

/**
 * Same wire values as the NR3 MediaStateTypes, so both infrastructures share `media_state_type`.
 */
enum class KmeMediaStateType(val mediaStateType: String) {
    @SerializedName("mic_state")
    MIC("mic_state"),
    @SerializedName("webcam_state")
    WEBCAM("webcam_state"),
    @SerializedName("live_media_state")
    LIVE_MEDIA("live_media_state")
}
