package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeWhiteboardBackgroundType
import com.zenmezo.kaltura.kmesdk.ws.message.whiteboard.KmeWhiteboardPath

/**
 * The value of a stage, whiteboard or annotations document. On the wire drawings come as an
 * "items" object keyed by drawing id; KmeStageValueAdapter turns it into the "drawings" array.
 */
open class KmeStageValue(@SerializedName("meta")
                         val meta: KmeStageMeta? = null,
                         @SerializedName("components")
                         val components: KmeStageComponents? = null,
                         @SerializedName("scene")
                         val scene: KmeStageScene? = null,
                         @SerializedName("drawings")
                         val drawings: List<KmeStageDrawing>? = null,
                         @SerializedName("backgroundType")
                         val backgroundType: KmeWhiteboardBackgroundType? = null) {

    /**
     * One drawing item. type is the path type, which the adapter also copies into the path.
     */
    open class KmeStageDrawing(@SerializedName("layer")
                               val drawingLayer: String? = null,
                               @SerializedName("type")
                               val drawingType: String? = null,
                               @SerializedName("tool")
                               val drawingTool: String? = null,
                               @SerializedName("userId")
                               val drawingUserId: Long? = null,
                               @SerializedName("userType")
                               val drawingUserType: String? = null,
                               @SerializedName("path")
                               val drawingPath: KmeWhiteboardPath? = null,
                               @SerializedName("createdDate")
                               val drawingCreatedDate: String? = null,
                               @SerializedName("fullUsername")
                               val drawingFullUsername: String? = null)
}
