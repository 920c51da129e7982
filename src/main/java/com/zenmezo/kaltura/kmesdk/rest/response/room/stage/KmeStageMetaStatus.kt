/*
 * Stage meta status, read from the JSON strings Active or Disabled.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

enum class KmeStageMetaStatus(val status: String) {
    @SerializedName("Active")
    ACTIVE("Active"),
    @SerializedName("Disabled")
    DISABLED("Disabled")
}
