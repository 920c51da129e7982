/*
 * Gson maps stage permission strings to these four constants through their annotations.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

enum class KmeStageTypePermissionValue(value: String) {
    @SerializedName("nr2")
    NR2("nr2"),
    @SerializedName("openStage")
    OPEN_STAGE("openStage"),
    /**
     * The JSON string "askToJoin" is tied to this constant by the annotation, not by the
     * constant's name.
     */
    @SerializedName("askToJoin")
    ASK_TO_JOIN_STAGE("askToJoin"),
    @SerializedName("closedStage")
    CLOSED_STAGE("closedStage")
}
