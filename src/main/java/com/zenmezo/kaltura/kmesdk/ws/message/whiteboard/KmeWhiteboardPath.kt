package com.zenmezo.kaltura.kmesdk.ws.message.whiteboard

import com.google.gson.annotations.SerializedName

/**
 * One whiteboard path object. On the wire a path is a string holding [pathType, pathObject];
 * KmeWhiteboardPathTypeAdapter and KmeStageValueAdapter set pathType and the first child path.
 */
data class KmeWhiteboardPath(
    @SerializedName("pathType")
    var pathType: String? = null,
    @SerializedName("childrenPath")
    var childrenPath: KmeWhiteboardPath? = null
)
