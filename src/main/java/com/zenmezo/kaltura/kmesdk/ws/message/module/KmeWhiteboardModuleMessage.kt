package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.whiteboard.KmeWhiteboardPath

/**
 * [KmeWhiteboardModuleMessage] class for whiteboard socket messages with [WhiteboardPayload]
 */
class KmeWhiteboardModuleMessage<out T : KmeWhiteboardModuleMessage.WhiteboardPayload> : KmeMessage<T>() {

    /**
     * Base whiteboard payload
     */
    open class WhiteboardPayload : KmeMessage.Payload() {

        /**
         * One drawing on a whiteboard or on stage annotations
         */
        data class Drawing(
            @SerializedName("layer")
            var layer: String? = null,
            @SerializedName("type")
            var type: String? = null,
            @SerializedName("tool")
            var tool: String? = null,
            @SerializedName("userId")
            var userId: Long? = null,
            @SerializedName("userType")
            var userType: String? = null,
            @SerializedName("path")
            var path: KmeWhiteboardPath? = null,
            @SerializedName("createdDate")
            var createdDate: String? = null,
            @SerializedName("fullUsername")
            var fullUsername: String? = null
        )
    }

    /**
     * RECEIVE_LASER_POSITION payload
     */
    data class ReceivedLaserPositionPayload(
        @SerializedName("laser_x")
        val laserX: Float = 0f,
        @SerializedName("laser_y")
        val laserY: Float = 0f
    ) : WhiteboardPayload()
}
