/*
 * Lists the condition kinds; each maps to its JSON string, and isValid has one branch for each
 * constant.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

enum class KmeStageExpirationType(val type: String) {
    @SerializedName("endTime")
    END_TIME("endTime"),
    @SerializedName("sessionId")
    SESSION_ID("sessionId"),
    @SerializedName("screenSharingActive")
    SCREEN_SHARING_ACTIVE("screenSharingActive")
}
