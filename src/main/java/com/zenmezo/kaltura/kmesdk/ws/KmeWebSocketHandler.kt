package com.zenmezo.kaltura.kmesdk.ws

import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * OkHttp side of one room socket type. Received texts are parsed and posted to the message
 * manager as coming from [type]; open, closing, closed and failure go to the [IKmeWSListener]
 * given to [open]. One handler serves every socket of its type in turn, so callbacks of a socket
 * that a later [open] replaced are dropped.
 *
 * @param parser [KmeMessageParser]
 * @param messageManager [KmeMessageManager]
 * @param type the socket the posted messages come from
 * @param logger [IKmeLogger]
 */
class KmeWebSocketHandler(
    private val parser: KmeMessageParser,
    private val messageManager: KmeMessageManager,
    private val type: KmeWebSocketType,
    private val logger: IKmeLogger
) : WebSocketListener() {

    private var webSocket: WebSocket? = null
    private var listener: IKmeWSListener? = null

    /**
     * While true, received messages are dropped as if the socket had stalled
     */
    @Volatile
    var isPaused: Boolean = false

    /**
     * Opens a socket for [request] that reports to [listener]. Callbacks wait for this to return,
     * so the new socket is known before its first callback is checked.
     */
    @Synchronized
    fun open(client: OkHttpClient, request: Request, listener: IKmeWSListener): WebSocket {
        this.listener = listener
        return client.newWebSocket(request, this).also { webSocket = it }
    }

    @Synchronized
    private fun listenerOf(webSocket: WebSocket): IKmeWSListener? {
        return if (webSocket === this.webSocket) listener else null
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        logger.d(TAG, "$type onOpen")
        listenerOf(webSocket)?.onOpen(response)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (listenerOf(webSocket) == null || isPaused) return
        val message = parser.parse(text) ?: run {
            logger.e(TAG, "$type message is not a JSON object")
            return
        }
        // A message of an unknown event has no name, so no listener could tell what it is
        val event = message.name ?: run {
            logger.d(TAG, "$type message of an unknown event")
            return
        }
        messageManager.post(type, event, message)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        logger.d(TAG, "$type onClosing $code $reason")
        listenerOf(webSocket)?.onClosing(code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        logger.d(TAG, "$type onClosed $code $reason")
        listenerOf(webSocket)?.onClosed(code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logger.e(TAG, "$type onFailure ${t.message}")
        listenerOf(webSocket)?.onFailure(t, response)
    }

    private companion object {
        const val TAG = "KmeWebSocketHandler"
    }
}
