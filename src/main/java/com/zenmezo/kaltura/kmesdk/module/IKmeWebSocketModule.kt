/*
 * Declares the socket connection contract: connect to a URL for a room with a token and a
 * listener, report connection state, send typed messages, and disconnect.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.ws.IKmeWSConnectionListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

interface IKmeWebSocketModule : IKmeModule {

    fun isConnected(): Boolean

    fun connect(
            url: String,
            roomId: Long,
            isReconnect: Boolean,
            token: String,
            listener: IKmeWSConnectionListener
    )

    fun disconnect()

    fun send(message: KmeMessage<out KmeMessage.Payload>)

    fun simulatePause(simulatePause: Boolean)
}
