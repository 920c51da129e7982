package com.zenmezo.kaltura.kmesdk.module.impl

import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.module.IKmeWebSocketModule
import com.zenmezo.kaltura.kmesdk.ws.IKmeWSConnectionListener
import com.zenmezo.kaltura.kmesdk.ws.IKmeWSListener
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketHandler
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketType
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import org.koin.core.inject

/**
 * Room socket of one [type]. [connect] opens `url?room_id=<roomId>&token=<token>` through
 * [handler]; the connection listener is called on the main thread. isReconnect only marks the
 * connect as a reconnection, so a failure is reported as a failed reconnection; nothing retries
 * on its own.
 *
 * @param client the WebSocket OkHttp client
 * @param handler the [KmeWebSocketHandler] of [type]
 * @param type the socket: main room or breakout room
 */
internal class KmeWebSocketModuleImpl(
    private val client: OkHttpClient,
    private val handler: KmeWebSocketHandler,
    private val type: KmeWebSocketType
) : KmeController(), IKmeWebSocketModule, IKmeWSListener {

    private val gson by inject<Gson>()
    private val logger by inject<IKmeLogger>()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    private var webSocket: WebSocket? = null
    private var connectionListener: IKmeWSConnectionListener? = null
    private var isReconnect = false
    @Volatile
    private var isOpen = false
    @Volatile
    private var isPaused = false

    override fun isConnected(): Boolean = isOpen

    override fun connect(
        url: String,
        roomId: Long,
        isReconnect: Boolean,
        token: String,
        listener: IKmeWSConnectionListener
    ) {
        logger.d(TAG, "$type connect: roomId = $roomId, isReconnect = $isReconnect")
        // A socket left from an earlier connect is closed once the handler has the new one, so
        // the handler drops its callbacks and none reaches the new listener
        val earlier = webSocket
        webSocket = null
        isOpen = false
        this.isReconnect = isReconnect
        connectionListener = listener

        // OkHttp's URL builder knows only http and https, which ws and wss stand for
        val httpUrl = url.replaceFirst(WS_SCHEME, "http").toHttpUrlOrNull()
        if (httpUrl == null) {
            earlier?.close(NORMAL_CLOSURE, null)
            onFailure(IllegalArgumentException("Invalid WebSocket url"), null)
            return
        }
        val request = Request.Builder()
            .url(
                httpUrl.newBuilder()
                    .addQueryParameter(ROOM_ID, roomId.toString())
                    .addQueryParameter(TOKEN, token)
                    .build()
            )
            .build()
        webSocket = handler.open(client, request, this)
        earlier?.close(NORMAL_CLOSURE, null)
    }

    override fun disconnect() {
        logger.d(TAG, "$type disconnect")
        isOpen = false
        // The listener stays set, so the close is still reported to it
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
    }

    override fun send(message: KmeMessage<out KmeMessage.Payload>) {
        if (isPaused) return
        val isQueued = webSocket?.send(gson.toJson(message)) ?: false
        if (!isQueued) {
            logger.e(TAG, "$type not sent: ${message.name}")
        }
    }

    /**
     * While paused, nothing is sent and received messages are dropped
     */
    override fun simulatePause(simulatePause: Boolean) {
        logger.d(TAG, "$type simulatePause: $simulatePause")
        isPaused = simulatePause
        handler.isPaused = simulatePause
    }

    override fun onOpen(response: Response) {
        isOpen = true
        val listener = connectionListener
        uiScope.launch { listener?.onOpen() }
    }

    override fun onFailure(throwable: Throwable, response: Response?) {
        isOpen = false
        val listener = connectionListener
        val isReconnect = isReconnect
        uiScope.launch { listener?.onFailure(throwable, isReconnect) }
    }

    override fun onClosing(code: Int, reason: String) {
        isOpen = false
        val listener = connectionListener
        uiScope.launch { listener?.onClosing(code, reason) }
    }

    override fun onClosed(code: Int, reason: String) {
        isOpen = false
        val listener = connectionListener
        uiScope.launch { listener?.onClosed(code, reason) }
    }

    private companion object {
        const val TAG = "KmeWebSocketModule"
        const val NORMAL_CLOSURE = 1000
        const val ROOM_ID = "room_id"
        const val TOKEN = "token"
        val WS_SCHEME = Regex("^ws(?=s?:)", RegexOption.IGNORE_CASE)
    }
}
