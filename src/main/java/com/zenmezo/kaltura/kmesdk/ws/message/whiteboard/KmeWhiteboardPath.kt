package com.zenmezo.kaltura.kmesdk.ws.message.whiteboard

import com.google.gson.annotations.SerializedName

/**
 * One whiteboard path object. On the wire a path is a string holding [pathType, pathObject];
 * KmeWhiteboardPathTypeAdapter and KmeStageValueAdapter set pathType and the first child path.
 * The path object's segments are its [x, y] points in board units, drawn with its stroke colour
 * ([red, green, blue], each 0 to 1) and width.
 */
data class KmeWhiteboardPath(
    @SerializedName("pathType")
    var pathType: String? = null,
    @SerializedName("childrenPath")
    var childrenPath: KmeWhiteboardPath? = null,
    @SerializedName("segments")
    var segments: List<List<Float>>? = null,
    @SerializedName("strokeColor")
    var strokeColor: List<Float>? = null,
    @SerializedName("strokeWidth")
    var strokeWidth: Float? = null
)
