package com.zenmezo.kaltura.kmesdk.ws.message

import com.google.gson.annotations.SerializedName

/**
 * Room WebSocket message envelope: `{"module": ..., "name": ..., "type": ..., "payload": {...}}`.
 * Each module message class extends it with its own payload types. The fields are mutable so
 * Gson and the message builders can fill them.
 */
open class KmeMessage<out T : KmeMessage.Payload> {

    @SerializedName("module")
    var module: KmeMessageModule? = null

    @SerializedName("name")
    var name: KmeMessageEvent? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("payload")
    var payload: @UnsafeVariance T? = null

    /**
     * Base class of every message payload
     */
    open class Payload
}
