package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

/**
 * Output format a presenter's camera is adapted to. Arrives as a string holding JSON
 * (see KmeRoomPresenterTypeAdapter).
 */
data class KmePresenterQuality(
    @SerializedName("desired_width")
    val desiredWidth: Int = 0,
    @SerializedName("desired_height")
    val desiredHeight: Int = 0,
    @SerializedName("desired_frame_rate")
    val desiredFrameRate: Int = 0
)
