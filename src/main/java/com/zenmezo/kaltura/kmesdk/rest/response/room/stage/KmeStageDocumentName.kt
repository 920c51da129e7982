/*
 * Names the stage documents; each constant maps to the same string in JSON through SerializedName
 * and in code through docName.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

enum class KmeStageDocumentName(val docName: String) {
    @SerializedName("MainRoomStage")
    MAIN_ROOM_STAGE("MainRoomStage"),
    @SerializedName("MainRoomWhiteboard")
    MAIN_ROOM_WHITEBOARD("MainRoomWhiteboard"),
    @SerializedName("annotations")
    ANNOTATIONS("annotations")
}
