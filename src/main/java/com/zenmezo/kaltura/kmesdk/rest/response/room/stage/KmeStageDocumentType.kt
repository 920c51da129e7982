/*
 * Lists the stage document types, mapped to the JSON strings stage and whiteboard.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

enum class KmeStageDocumentType(val type: String) {
    @SerializedName("stage")
    STAGE("stage"),
    @SerializedName("whiteboard")
    WHITEBOARD("whiteboard")
}
