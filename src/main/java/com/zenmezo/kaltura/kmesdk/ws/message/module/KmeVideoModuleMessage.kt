package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePlayerState

/**
 * [KmeVideoModuleMessage]
 */
class KmeVideoModuleMessage<out T : KmeVideoModuleMessage.VideoPayload> : KmeMessage<T>() {

    /**
     * Base class for the video payload
     */
    open class VideoPayload : KmeMessage.Payload() {
        /**
         * Every subclass inherits these nullable fields, so a key missing from the message leaves
         * the field null rather than a default.
         */
        @SerializedName("company_id")
        var companyId: Long? = null
        @SerializedName("room_id")
        var roomId: Long? = null
        /**
         * This is the raw string from the message and is not parsed into a number or date.
         */
        @SerializedName("time")
        var time: String? = null
        /**
         * This key is camelCase, unlike company_id and room_id, so a rename must keep the exact
         * wire name.
         */
        @SerializedName("isPlaying")
        var isPlaying: Boolean? = null
        @SerializedName("playerName")
        var playerName: String? = null
    }

    /**
     * [SyncPlayerStatePayload]
     *
     * @property playerState the player state to sync
     */
    data class SyncPlayerStatePayload(
        @SerializedName("player_state")
        val playerState: KmePlayerState? = null
    ) : VideoPayload()

    /**
     * [GetPlayerStatePayload]
     *
     * @property explicitRequest marks the request for the current player state as explicit
     */
    data class GetPlayerStatePayload(
        @SerializedName("explicitRequest")
        val explicitRequest: Boolean? = null
    ) : VideoPayload()
}
