package com.zenmezo.kaltura.stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * A second participant for tests, without the app: it signs in over REST, looks up the room's
 * live server, opens the room socket, sends joinRoom and records every message it receives.
 * Made by [KmeStandInServer.connectClient].
 */
class KmeStandInClient private constructor(private val http: OkHttpClient) : WebSocketListener() {

    private val received = mutableListOf<JsonObject>()
    private val opened = CountDownLatch(1)
    private val closed = CountDownLatch(1)
    private var failure: Throwable? = null
    private lateinit var socket: WebSocket
    private lateinit var baseUrl: String
    private lateinit var token: String

    /** The signed-in user's id. */
    var userId: Long = 0
        private set

    /** The room's id and its company's id, as the live server lookup gave them. */
    var roomId: Long = 0
        private set
    var companyId: Long = 0
        private set

    /** The messages received so far, oldest first, each the whole envelope. */
    val messages: List<JsonObject>
        get() = synchronized(received) { received.toList() }

    /** The names of the messages received so far, oldest first. */
    val names: List<String>
        get() = messages.mapNotNull { it.get("name")?.asString }

    /**
     * Sends a message envelope {module, name, type, payload} with [payloadJson] as payload.
     */
    fun send(name: String, module: String, payloadJson: String) {
        socket.send(JsonObject().apply {
            addProperty("module", module)
            addProperty("name", name)
            addProperty("type", "request")
            add("payload", JsonParser.parseString(payloadJson))
        }.toString())
    }

    /**
     * Goes live as the app's publisher does: mediaInit with the live state and devices on, then
     * startPublishing with an offer for audio and video. The answer comes as a message.
     */
    fun publish() {
        send("mediaInit", "roomparticipants", JsonObject().apply {
            addProperty("room_id", roomId)
            addProperty("company_id", companyId)
            addProperty("user_id", userId)
            addProperty("live_media_state", "LIVE_INIT")
            addProperty("mic_state", "LIVE")
            addProperty("webcam_state", "LIVE")
            addProperty("is_live", true)
        }.toString())
        send("startPublishing", "streaming", JsonObject().apply {
            addProperty("room_id", roomId)
            addProperty("company_id", companyId)
            addProperty("user_id", userId)
            addProperty("sdp_type", "offer")
            val sessionId = Random.nextLong(1, Long.MAX_VALUE)
            addProperty("sdp", standInSdp(sessionId, listOf("audio", "video"), "sendonly"))
        }.toString())
    }

    /**
     * Shares the screen as the app's screen share does: startScreenShare with an offer for video.
     * The answer comes as a message.
     */
    fun shareScreen() {
        send("startScreenShare", "streaming", JsonObject().apply {
            addProperty("room_id", roomId)
            addProperty("company_id", companyId)
            addProperty("user_id", userId)
            addProperty("sdp_type", "offer")
            addProperty("sdp", standInSdp(Random.nextLong(1, Long.MAX_VALUE), listOf("video"), "sendonly"))
        }.toString())
    }

    /**
     * Calls the REST API at [path] (with its query) as this user; returns the answer's data.
     */
    fun request(path: String): JsonObject = call(authorized("$baseUrl/$path", token))

    /**
     * The payload of the first message named [name] whose payload satisfies [where], waiting up to
     * [timeoutMillis] for it to come.
     */
    fun await(name: String, timeoutMillis: Long = 5000, where: (JsonObject) -> Boolean = { true }): JsonObject {
        val deadline = System.currentTimeMillis() + timeoutMillis
        synchronized(received) {
            while (true) {
                received.firstOrNull { it.get("name")?.asString == name && where(payloadOf(it)) }
                    ?.let { return payloadOf(it) }
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) throw AssertionError("No $name within $timeoutMillis ms; received ${names}")
                (received as Object).wait(left)
            }
        }
    }

    /**
     * @return whether the server closed the socket (or it failed) within [timeoutMillis]
     */
    fun awaitClosed(timeoutMillis: Long = 5000): Boolean = closed.await(timeoutMillis, TimeUnit.MILLISECONDS)

    fun close() {
        socket.close(NORMAL_CLOSURE, null)
        http.dispatcher.executorService.shutdown()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        opened.countDown()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        synchronized(received) {
            received.add(message)
            (received as Object).notifyAll()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(NORMAL_CLOSURE, null)
        closed.countDown()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        closed.countDown()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        failure = t
        opened.countDown()
        closed.countDown()
    }

    private fun payloadOf(message: JsonObject) =
        message.get("payload")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    private fun join(baseUrl: String, email: String, password: String, roomAlias: String, roomPassword: String?) {
        this.baseUrl = baseUrl
        token = call(
            Request.Builder().url("$baseUrl/backend/user/login")
                .post(FormBody.Builder().add("email", email).add("password", password).build())
        ).get("access_token").asString
        userId = call(authorized("$baseUrl/backend/user/getUserInfo", token)).get("user_id").asLong
        val server = call(authorized("$baseUrl/backend/room/getWebRTCLiveServer?alias=$roomAlias", token))
        val room = server.getAsJsonObject("room_info")
        roomId = room.get("id").asLong
        companyId = room.get("company_id").asLong
        val wssUrl = server.get("wss_url").asString
        socket = http.newWebSocket(Request.Builder().url("$wssUrl?room_id=$roomId&token=$token").build(), this)
        if (!opened.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) || failure != null) {
            throw IllegalStateException("The room socket did not open: ${failure?.message}", failure)
        }
        send("joinRoom", "roominit", JsonObject().apply {
            addProperty("room_id", roomId)
            addProperty("company_id", companyId)
            roomPassword?.let { addProperty("password", it) }
        }.toString())
    }

    private fun authorized(url: String, token: String) =
        Request.Builder().url(url).header("Authorization", "Bearer $token")

    /**
     * @return the data of the answer's envelope
     */
    private fun call(request: Request.Builder): JsonObject {
        http.newCall(request.build()).execute().use { response ->
            val data = JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonObject("data")
            check(response.isSuccessful) { "${response.code}: ${data?.get("message")?.asString}" }
            return data
        }
    }

    companion object {
        private const val NORMAL_CLOSURE = 1000
        private const val TIMEOUT_SECONDS = 5L

        /**
         * Signs [email] in on the server at [baseUrl] and joins [roomAlias], with [roomPassword]
         * when given. Returns once joinRoom is sent; the answer comes as a message.
         */
        internal fun connect(
            baseUrl: String,
            email: String,
            password: String,
            roomAlias: String,
            roomPassword: String? = null
        ): KmeStandInClient = KmeStandInClient(OkHttpClient()).apply {
            try {
                join(baseUrl, email, password, roomAlias, roomPassword)
            } catch (e: RuntimeException) {
                http.dispatcher.executorService.shutdown()
                throw e
            }
        }
    }
}
