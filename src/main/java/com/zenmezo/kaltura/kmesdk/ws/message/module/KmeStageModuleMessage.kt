package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeStageModuleMessage] class for socket messages
 * with [StagePayload]
 */
class KmeStageModuleMessage<out T : KmeStageModuleMessage.StagePayload> : KmeMessage<T>() {

    /**
     * Base class for [StagePayload]
     */
    open class StagePayload : KmeMessage.Payload()

    /**
     * [StageChangePayload] payload
     */
    data class StageChangePayload(
        @SerializedName("userModified")
        val userModified: Long,
        @SerializedName("dateModified")
        val dateModified: Long,
        @SerializedName("payload")
        val payload: StageInnerPayload,
        @SerializedName("version")
        val version: Long,
        @SerializedName("patch")
        val patches: String,
        @SerializedName("id")
        val id: String,
    ) : StagePayload()

    /**
     * [StagePatch]
     * The patch field in the [StageChangePayload] is mapped to String instead of this model
     */
    @Deprecated("Do not use it. Mapped to String")
    data class StagePatch(
        @SerializedName("op")
        val op: String,
        @SerializedName("path")
        val path: String
    )

    /**
     * [StageInnerPayload]
     */
    data class StageInnerPayload(
        @SerializedName("userChangeId")
        val userChangeId: String,
        @SerializedName("apiVersion")
        val apiVersion: String
    )
}
