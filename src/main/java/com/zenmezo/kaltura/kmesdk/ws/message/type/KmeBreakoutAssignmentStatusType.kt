/*
 * Breakout assignment statuses, matched by Gson to lower-case wire names.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmeBreakoutAssignmentStatusType {
    @SerializedName("waiting")
    WAITING,
    @SerializedName("in_progress")
    IN_PROGRESS
}
