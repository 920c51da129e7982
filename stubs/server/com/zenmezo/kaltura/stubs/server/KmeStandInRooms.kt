package com.zenmezo.kaltura.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.random.Random

/**
 * Room side of the stand-in meeting backend: the live server lookup, the room terms and the room
 * WebSocket. Each room's live state (who is connected, who is in, the session, the room settings,
 * who agreed to the terms) is kept in memory and every message sent is computed from it.
 *
 * Socket messages are JSON envelopes {"module", "name", "type", "payload"}. A connection joins with
 * joinRoom, passing in turn the room's password, participant limit, terms and wait-for-host rules
 * that the seed room sets; once in, it can raise hands, change media states, leave, and, as a
 * moderator (an admin of the room's company, or a participant made one), lower all hands, remove
 * participants, make moderators and end the session for everyone. Unknown or malformed messages
 * and requests the sender may not make are ignored.
 *
 * The room's chat is kept here too: the public conversation and one private conversation per pair
 * of users, with their messages. A message reaches the conversation's users in the room; public
 * messages are refused while the room's public_chat setting is off, except from moderators.
 *
 * The room's media server is played here too (NR2 streaming over the socket): a user's
 * startPublishing offer, or startScreenShare offer where the room allows the user to share, is kept
 * and answered, the others are told the user publishes (and a live user is on air, LIVE_SUCCESS),
 * and a startViewing is answered with an offer for the kept stream. A stream ends when its
 * publisher leaves or its connection closes the media handle ([hangUp]); the room then hears the
 * share inactive, or the publisher unlive. No media flows; the ICE failures users report are kept
 * ([iceFailures]). A user whose connection is lost keeps the live state and the camera stream for
 * coming back, the room hearing the user unlive meanwhile: back live, the room is told again the
 * user publishes; back not live, or never back before the room empties, the stream ends.
 *
 * What the room shares (stage documents, active content, presenter) is kept in its
 * [KmeStandInStage]; moderators change it over the socket and everyone in the room is told.
 *
 * The room's active content is kept (set by moderators; a joining user is told it), and so are
 * its quiz sessions: a moderator starts one of the room's seed quizzes, which becomes the active
 * content, and ends it; users in the room send their status and answers, submit once while it
 * runs (every question answered) and are scored against the right answers. A moderator's quick
 * poll is answered once by each user in the room, and everyone gets the results after each answer.
 *
 * Breakout rooms ([KmeStandInBreakouts]) are run over the main room's socket: its moderators add
 * rooms, assign users, start the rooms for a time, extend and stop them and send messages to
 * them; users assign themselves when the room's breakout self_assign setting is on (moderators
 * always), tell when they joined their room and call the instructor to it. Everyone in the main
 * room hears each change; users in a breakout room stay connected to the main room, and join the
 * breakout room over a socket of its own, as a room with the main room's company and settings.
 *
 * An XL room is prepared, launched and stopped over REST by the room's moderators: preparing
 * takes [XL_PREPARATION_MILLIS], its moderators hear when it started and when it is ready (or
 * ask for its state over the socket), stopping ends it, and launching a ready one restarts the
 * room for everyone in it.
 *
 * @param seedRooms the seed rooms, with their password, terms, participant_limit and wait_for_host
 * @param seedQuizzes the seed quizzes, each with its room_id and questions with right answers
 */
class KmeStandInRooms(private val seedRooms: List<JsonObject>, private val seedQuizzes: List<JsonObject> = emptyList()) {

    private enum class Stage { OUTSIDE, TERMS_PENDING, WAITING, JOINED, CLOSED }

    private class LiveRoom(val seed: JsonObject) {
        val id: Long = seed.get("id").asLong
        /** The room's settings as they are now, kept in its seed, which its breakout rooms carry. */
        val settings: JsonObject = seed.getAsJsonObject("settings_v2") ?: JsonObject().also { seed.add("settings_v2", it) }
        val connections = mutableListOf<Connection>()
        val agreedTerms = mutableSetOf<Long>()
        /**
         * The live state of each user whose connection was lost in the room, kept for the user's
         * return with the user's published camera stream, if any.
         */
        val lostLiveStates = mutableMapOf<Long, String>()
        var sessionId: String? = null
        var joins = 0L
        /** The offer, media session and handle of each published stream, by its id (the publisher's user id). */
        val publishers = mutableMapOf<String, Triple<String, Long, Long>>()
        var mediaHandles = 0L
        /** The chat's conversations by id, the public one first. */
        val conversations = linkedMapOf(PUBLIC_CHAT to Conversation(PUBLIC_CHAT, null))
        var chatMessages = 0L
        /** The running quick poll: its id, type and each user's answer. */
        var quickPoll: QuickPoll? = null
        var quickPolls = 0L
        /** The room's quiz sessions by id; the last one started is the current. */
        val quizSessions = linkedMapOf<Long, QuizSession>()
        /** What the room shares: stage documents, active content, presenter. */
        val shared = KmeStandInStage()
        val breakouts = KmeStandInBreakouts(seed)
        /** The XL room's status while it is prepared (init, then ready), and its preparation. */
        var xlStatus: String? = null
        var xlPreparation: TimerTask? = null

        /** The connections that are in the room, in the order they joined. */
        fun joined() = connections.filter { it.stage == Stage.JOINED }.sortedBy { it.joinOrder }
        fun anyModerator() = joined().any { it.isModerator() }

        /** Sends the event to everyone in the room. */
        fun tellJoined(module: String, name: String, payload: JsonObject = JsonObject()) =
            joined().forEach { it.send(module, name, payload.deepCopy()) }
    }

    /**
     * A chat conversation: the public one has no [users]; a private one names its two users.
     */
    private class Conversation(val id: String, val users: Map<Long, String>?) {
        val messages = mutableListOf<JsonObject>()
    }

    /**
     * One run of a seed quiz: when it started (in seconds), whether it ended, each user's status
     * and last answers, and each user's submitted result.
     */
    private class QuizSession(val id: Long, val quiz: JsonObject, val start: Long) {
        var ended = false
        val statuses = mutableMapOf<Long, String>()
        val answers = mutableMapOf<Long, MutableMap<String, List<String>>>()
        val results = linkedMapOf<Long, JsonObject>()

        fun questions(): List<JsonObject> = quiz.getAsJsonArray("questions").map { it.asJsonObject }

        fun status() = JsonObject().apply { addProperty("current_status", if (ended) "ended" else "active") }

        /** The quiz as users see it while it runs: without the right answers. */
        fun data(withRightAnswers: Boolean) = JsonObject().apply {
            add("quiz_id", quiz.get("id"))
            add("name", quiz.get("name"))
            add("description", quiz.get("description"))
            addProperty("quizSessionId", id)
            addProperty("quizSessionStart", start)
            add("status", status())
            if (!withRightAnswers) {
                add("questions", JsonArray().apply {
                    questions().forEach { add(it.deepCopy().apply { remove("right_answer") }) }
                })
            }
        }
    }

    private class QuickPoll(val id: Long, val type: String, val isAnonymous: Boolean) {
        val answers = mutableMapOf<Long, Int>()
    }

    private val live = mutableMapOf<Long, LiveRoom>()
    private var quizSessionIds = 0L
    private val timer = Timer(true)

    /** Ends the XL room preparations under way. */
    fun shutdown() = timer.cancel()

    /**
     * The live server of [room] (a room as the REST API shows it): the room with its current
     * settings, the socket address on this server and the server clock.
     */
    @Synchronized
    fun liveServer(room: JsonObject, port: Int): JsonObject {
        val liveRoom = liveRoom(room.get("id").asLong)
        return JsonObject().apply {
            add("room_info", room.deepCopy().apply {
                remove("password")
                remove("terms")
                add("settings_v2", liveRoom.settings.deepCopy())
            })
            addProperty("wss_url", "ws://127.0.0.1:$port/ws")
            addProperty("entry_id", entryIdOf(liveRoom.id))
            val now = System.currentTimeMillis()
            addProperty("server_time", now / 1000)
            addProperty("current_time", now)
        }
    }

    /**
     * {"terms": text} of [room], or null when the room has no terms.
     */
    fun terms(room: JsonObject): JsonObject? {
        val terms = seedRoom(room.get("id").asLong).get("terms")?.asString?.takeIf { it.isNotBlank() }
            ?: return null
        return JsonObject().apply { addProperty("terms", terms) }
    }

    /**
     * The WebSocket upgrade for [user], signed in and a member of [room]'s company.
     */
    @Synchronized
    fun upgrade(room: JsonObject, user: JsonObject): MockResponse {
        val liveRoom = liveRoom(room.get("id").asLong)
        val isAdmin = user.getAsJsonArray("companies").any {
            it.asJsonObject.get("id").asLong == liveRoom.seed.get("company_id").asLong &&
                it.asJsonObject.get("is_admin")?.asBoolean == true
        }
        val connection = Connection(liveRoom, user.deepCopy(), isAdmin)
        liveRoom.connections.add(connection)
        return MockResponse().withWebSocketUpgrade(connection)
    }

    /**
     * The user is out of the room at once, as when the server closes the socket itself.
     */
    @Synchronized
    fun closeSockets(userId: Long, code: Int, reason: String) = connections(userId).forEach {
        it.socket?.close(code, reason)
        disconnect(it)
    }

    /** The ICE failures users reported, each as its message name and payload, in order. */
    val iceFailures: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())

    @Synchronized
    fun sendRaw(userId: Long, text: String) = connections(userId).forEach { it.socket?.send(text) }

    private fun connections(userId: Long) = live.values.flatMap { it.connections }.filter { it.userId == userId }

    private fun seedRoom(id: Long) =
        seedRooms.firstOrNull { it.get("id").asLong == id } ?: breakoutRoom("id", id.toString())!!

    /**
     * The breakout room whose [key] (id or alias) is [value], as a room; null when there is none.
     */
    @Synchronized
    fun breakoutRoom(key: String, value: String?): JsonObject? =
        live.values.firstNotNullOfOrNull { it.breakouts.room(key, value) }

    private fun liveRoom(id: Long) = live.getOrPut(id) { LiveRoom(seedRoom(id)) }

    /**
     * One room socket of one user. [participant] is the user's participant JSON while joined.
     */
    private inner class Connection(
        val room: LiveRoom,
        val user: JsonObject,
        val isAdmin: Boolean
    ) : WebSocketListener() {

        val userId: Long = user.get("id").asLong
        var socket: WebSocket? = null
        var stage = Stage.OUTSIDE
        var participant: JsonObject? = null
        var joinOrder = 0L
        /** The connection's session on the media server. */
        val mediaSessionId = Random.nextLong(1, Long.MAX_VALUE)

        fun isModerator() = participant?.get("is_moderator")?.asBoolean ?: isAdmin

        fun send(module: String, name: String, payload: JsonObject = JsonObject()) {
            socket?.send(JsonObject().apply {
                addProperty("module", module)
                addProperty("name", name)
                addProperty("type", "event")
                add("payload", payload)
            }.toString())
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(this@KmeStandInRooms) { socket = webSocket }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = try {
                JsonParser.parseString(text).asJsonObject
            } catch (e: RuntimeException) {
                return
            }
            val name = (message.get("name") as? JsonPrimitive)?.takeIf { it.isString }?.asString ?: return
            val payload = message.get("payload")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            synchronized(this@KmeStandInRooms) {
                if (socket == null) socket = webSocket
                if (stage != Stage.CLOSED) receive(this, name, payload)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(NORMAL_CLOSURE, null)
            synchronized(this@KmeStandInRooms) { disconnect(this) }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(this@KmeStandInRooms) { disconnect(this) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@KmeStandInRooms) { disconnect(this) }
        }
    }

    private fun receive(from: Connection, name: String, payload: JsonObject) {
        when (name) {
            "joinRoom" -> joinRoom(from, payload)
            "setTermsAgreement" -> setTermsAgreement(from, payload)
            "endSession" -> leave(from)
            "endSessionForEveryone" -> endSessionForEveryone(from)
            "raiseHand" -> raiseHand(from, payload)
            "allHandsDown" -> allHandsDown(from)
            "changeMediaState" -> changeMediaState(from, payload)
            "mediaInit" -> mediaInit(from, payload)
            "removeParticipant" -> removeParticipant(from, payload)
            "muteAllParticipants" -> muteAllParticipants(from, payload)
            "muteParticipant" -> muteParticipant(from, payload)
            "setModerator" -> setModerator(from, payload)
            "startPublishing" -> startPublishing(from, payload)
            "startScreenShare" -> startScreenShare(from, payload)
            "startViewing" -> startViewing(from, payload)
            "sendMessage" -> sendMessage(from, payload)
            "startPrivateChat" -> startPrivateChat(from, payload)
            "startQuizSession" -> startQuizSession(from, payload)
            "endQuizSession" -> endQuizSession(from)
            "startQuickPoll" -> startQuickPoll(from, payload)
            "answerQuickPoll" -> answerQuickPoll(from, payload)
            "endQuickPoll" -> if (from.stage == Stage.JOINED && from.isModerator()) from.room.quickPoll?.let { poll ->
                from.room.quickPoll = null
                from.room.tellJoined(QUICK_POLL, "quickPollEnded", JsonObject().apply { addProperty("poll_id", poll.id) })
            }
            "loadChat" -> if (from.stage == Stage.JOINED) from.send(CHAT, "chatLoaded", JsonObject().apply {
                add("conversations", JsonArray().apply {
                    from.room.conversations.values.filter { it.users == null || from.userId in it.users }
                        .forEach { add(conversationFor(it, from.userId)) }
                })
            })
            "setStageContent", "addAnnotation", "addWhiteboardDrawing", "setWhiteboardBackground",
            "sendLaserPosition", "deactivateLaser", "setActiveContent", "changeSlide", "setPresenter",
            "syncPlayerState" ->
                shareContent(from, name, payload)
            "getPlayerState" -> if (from.stage == Stage.JOINED) {
                from.room.shared.playerState()?.let { from.send(VIDEO, "syncPlayerState", it) }
            }
            // No media flows, so a viewer's answer and the end of gathering (candidates are not
            // trickled) ask for nothing.
            "answerFromViewer", "gatheringPublishDone", "gatheringViewDone" -> {}
            "publisherIceFailure", "viewerIceFailure" -> if (from.stage == Stage.JOINED) iceFailures.add(name to payload)
            "getXlRoomState" -> if (from.stage == Stage.JOINED && from.isModerator()) {
                from.send(XL_ROOM, "xlRoomState", xlStatePayload(from.room.xlStatus))
            }
            else -> if (from.stage == Stage.JOINED) receiveBreakout(from, name, payload)
        }
    }

    /**
     * Breakout requests; those of moderators are refused to others.
     */
    private fun receiveBreakout(from: Connection, name: String, payload: JsonObject) {
        val room = from.room
        val breakouts = room.breakouts
        val moderator = from.isModerator()
        when (name) {
            "addBreakoutRoom" -> if (moderator) {
                val added = breakouts.addRoom(string(payload, "name"))
                room.tellJoined(BREAKOUT, "breakoutRoomAdded", JsonObject().apply { add(added.get("id").asString, added) })
            }
            "assignToBreakoutRoom" -> if (moderator) {
                val userId = long(payload, "user_id") ?: return
                val roomId = long(payload, "breakout_room_id") ?: return
                if (breakouts.assign(userId, roomId)) tellBreakoutState(room)
            }
            "selfAssignToBreakoutRoom" -> {
                val selfAssign = room.settings.getAsJsonObject("breakout_module")
                    ?.getAsJsonObject("default_settings")?.get("self_assign")?.asString
                if (!moderator && selfAssign != "on") return
                if ((long(payload, "user_id") ?: from.userId) != from.userId) return
                val roomId = long(payload, "breakout_room_id") ?: return
                if (breakouts.assign(from.userId, roomId)) tellBreakoutState(room)
            }
            "joinBreakoutRoom" -> {
                val roomId = long(payload, "breakout_room_id") ?: return
                if (breakouts.joined(from.userId, roomId)) tellBreakoutState(room)
            }
            "startBreakout" -> if (moderator && breakouts.start(long(payload, "duration") ?: return)) {
                room.tellJoined(BREAKOUT, "breakoutStarted", breakouts.state())
            }
            "extendBreakout" -> if (moderator && breakouts.extend(long(payload, "duration") ?: return)) {
                room.tellJoined(BREAKOUT, "breakoutTimeExtended", breakouts.state())
            }
            "stopBreakout" -> if (moderator && breakouts.stop()) room.tellJoined(BREAKOUT, "breakoutEnded")
            "callBreakoutInstructor" -> {
                val roomId = long(payload, "breakout_room_id") ?: return
                val call = breakouts.callInstructor(from.userId, roomId, boolean(payload, "raise") ?: return) ?: return
                room.tellJoined(BREAKOUT, "breakoutInstructorCalled", call)
            }
            "sendBreakoutMessage" -> if (moderator && breakouts.isActive) {
                val text = string(payload, "message_text")?.trim()?.takeIf { it.isNotEmpty() } ?: return
                room.tellJoined(BREAKOUT, "breakoutInstructorMessage", JsonObject().apply {
                    addProperty("message_type", "text")
                    add("metadata", JsonObject().apply {
                        addProperty("sender_name", fullName(from.user))
                        addProperty("message_text", text)
                    })
                })
            }
        }
    }

    private fun tellBreakoutState(room: LiveRoom) =
        room.tellJoined(BREAKOUT, "breakoutStateChanged", room.breakouts.state())

    /**
     * A moderator's preparation of the XL room of [roomId], unless one is under way.
     */
    @Synchronized
    fun prepareXlRoom(roomId: Long): Boolean {
        val room = liveRoom(roomId)
        if (room.xlStatus != null) return false
        setXlStatus(room, XL_INIT)
        room.xlPreparation = object : TimerTask() {
            override fun run() = synchronized(this@KmeStandInRooms) {
                // Unless it was stopped meanwhile
                if (room.xlStatus == XL_INIT && room.xlPreparation === this) setXlStatus(room, XL_READY)
            }
        }.also { timer.schedule(it, XL_PREPARATION_MILLIS) }
        return true
    }

    /**
     * Stops the preparation under way, if any.
     */
    @Synchronized
    fun stopXlRoom(roomId: Long): Boolean {
        val room = liveRoom(roomId)
        if (room.xlStatus == null) return false
        room.xlPreparation?.cancel()
        setXlStatus(room, null)
        return true
    }

    /**
     * Launches the XL room of [roomId] when it is ready: the room restarts for everyone in it.
     */
    @Synchronized
    fun launchXlRoom(roomId: Long): Boolean {
        val room = liveRoom(roomId)
        if (room.xlStatus != XL_READY) return false
        setXlStatus(room, null)
        room.tellJoined(XL_ROOM, "xlRoomState", xlStatePayload(XL_RESTART))
        return true
    }

    /** Sets the XL room's status (null when it ended) and tells the room's moderators. */
    private fun setXlStatus(room: LiveRoom, status: String?) {
        room.xlStatus = status
        room.joined().filter { it.isModerator() }
            .forEach { it.send(XL_ROOM, "xlRoomState", xlStatePayload(status ?: XL_FINISHED)) }
    }

    private fun xlStatePayload(status: String?) = JsonObject().apply { status?.let { addProperty("XLRoomStatus", it) } }

    /**
     * The password is checked here only; the other rules are checked again whenever the
     * connection moves on (terms agreed, host arrived).
     */
    private fun joinRoom(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.OUTSIDE && from.stage != Stage.TERMS_PENDING) return
        val roomId = long(payload, "room_id")
        if (roomId != null && roomId != from.room.id) return
        val password = from.room.seed.get("password")?.asString?.takeIf { it.isNotEmpty() }
        if (password != null) {
            val given = string(payload, "password")
            if (given.isNullOrEmpty()) {
                from.send(BANNERS, "roomHasPassword")
                return
            }
            if (given != password) {
                from.send(BANNERS, "roomPasswordStatusReceived")
                return
            }
        }
        admit(from)
    }

    private fun admit(connection: Connection) {
        val room = connection.room
        val limit = room.seed.get("participant_limit")?.asInt
        if (limit != null && room.joined().count { it.userId != connection.userId } >= limit) {
            connection.stage = Stage.OUTSIDE
            connection.send(ROOM_INIT, "roomParticipantLimitReached")
            return
        }
        val terms = room.seed.get("terms")?.asString
        if (!terms.isNullOrBlank() && connection.userId !in room.agreedTerms) {
            connection.stage = Stage.TERMS_PENDING
            connection.send(BANNERS, "termsNeeded")
            return
        }
        if (room.seed.get("wait_for_host")?.asBoolean == true && !connection.isAdmin && !room.anyModerator()) {
            connection.stage = Stage.WAITING
            connection.send(ROOM_INIT, "awaitInstructorApproval", userIdPayload(connection.userId))
            return
        }
        join(connection)
    }

    private fun setTermsAgreement(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.TERMS_PENDING) return
        when (boolean(payload, "agree")) {
            true -> {
                from.room.agreedTerms.add(from.userId)
                from.send(BANNERS, "termsAgreed")
                admit(from)
            }
            false -> {
                from.stage = Stage.OUTSIDE
                from.send(BANNERS, "termsRejected")
            }
            null -> {}
        }
    }

    /**
     * A user joining again replaces the user's earlier connection, which is closed without a
     * userLeftRoom.
     */
    private fun join(connection: Connection) {
        val room = connection.room
        room.connections.filter { it !== connection && it.userId == connection.userId && it.stage != Stage.CLOSED }
            .forEach { earlier ->
                earlier.stage = Stage.CLOSED
                earlier.socket?.close(NORMAL_CLOSURE, "Joined from another connection")
            }
        if (room.joined().isEmpty()) room.sessionId = UUID.randomUUID().toString()
        val participant = JsonObject().apply {
            addProperty("user_id", connection.userId)
            addProperty("full_name", fullName(connection.user))
            if (connection.isAdmin) addProperty("user_role", "instructor")
            addProperty("is_moderator", connection.isAdmin)
            addProperty("mic_state", INITIAL_DEVICE_STATE)
            addProperty("webcam_state", INITIAL_DEVICE_STATE)
            addProperty("live_media_state", OFF_STAGE)
            addProperty("time_hand_raised", 0L)
            addProperty("time_asked_to_join", 0L)
        }
        connection.participant = participant
        connection.joinOrder = ++room.joins
        connection.stage = Stage.JOINED
        connection.send(ROOM_INIT, "roomState", JsonObject().apply {
            add("meta_data", JsonObject().apply { addProperty("session_id", room.sessionId) })
            add("participants", JsonArray().apply { room.joined().forEach { add(it.participant!!.deepCopy()) } })
        })
        tellSharedContent(connection)
        val others = room.joined().filter { it !== connection }
        others.forEach {
            it.send(PARTICIPANTS, "newUserJoined", JsonObject().apply { add("participant", participant.deepCopy()) })
        }
        if (room.breakouts.isActive) connection.send(BREAKOUT, "breakoutStarted", room.breakouts.state())
        if (connection.isModerator()) {
            others.forEach { it.send(ROOM_INIT, "anyInstructorsIsConnectedToRoom") }
            approveWaiting(room)
        }
    }

    private fun approveWaiting(room: LiveRoom) {
        room.connections.filter { it.stage == Stage.WAITING }.forEach { waiting ->
            waiting.send(ROOM_INIT, "userApprovedByInstructor", userIdPayload(waiting.userId))
            admit(waiting)
        }
    }

    /**
     * Takes a joined connection out of the room and tells the others; the last moderator leaving
     * tells them no instructor is left. A lost connection's camera stream is kept ([isLost]) until
     * the user comes back or the room empties, its publisher off air meanwhile.
     */
    private fun leave(connection: Connection, isLost: Boolean = false) {
        if (connection.stage != Stage.JOINED) return
        val room = connection.room
        val wasModerator = connection.isModerator()
        connection.stage = Stage.OUTSIDE
        connection.participant = null
        endStreams(room, connection.userId, isCameraKept = isLost)
        val others = room.joined()
        others.forEach { it.send(PARTICIPANTS, "userLeftRoom", userIdPayload(connection.userId)) }
        if (wasModerator) announceIfNoModerator(room)
        if (others.isEmpty()) {
            room.sessionId = null
            // The streams kept from lost connections end with the session
            room.publishers.clear()
        }
    }

    private fun announceIfNoModerator(room: LiveRoom) {
        if (!room.anyModerator()) room.tellJoined(ROOM_INIT, "instructorIsOffline")
    }

    private fun disconnect(connection: Connection) {
        if (connection.stage == Stage.CLOSED && connection !in connection.room.connections) return
        // Only a user still in the room has a participant: one who left or was removed has none
        connection.participant?.get(LIVE_MEDIA_STATE)?.asString?.let { connection.room.lostLiveStates[connection.userId] = it }
        leave(connection, connection.participant != null)
        connection.stage = Stage.CLOSED
        connection.room.connections.remove(connection)
    }

    private fun endSessionForEveryone(from: Connection) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val room = from.room
        room.connections.toList().forEach {
            it.send(ROOM_INIT, "hostEndedSession")
            it.stage = Stage.CLOSED
            it.participant = null
            it.socket?.close(NORMAL_CLOSURE, "The host ended the session")
        }
        room.sessionId = null
    }

    /**
     * Users raise or lower their own hand; moderators may lower or raise anyone's.
     */
    private fun raiseHand(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val isRaise = boolean(payload, "is_raise") ?: return
        val targetId = long(payload, "target_user_id") ?: from.userId
        if (targetId != from.userId && !from.isModerator()) return
        val target = joinedUser(from.room, targetId) ?: return
        val raiseType = string(payload, "raise_type")
        if (raiseType != null && raiseType != ASK_TO_JOIN) return
        val field = if (raiseType == ASK_TO_JOIN) "time_asked_to_join" else "time_hand_raised"
        target.participant!!.addProperty(field, if (isRaise) System.currentTimeMillis() else 0L)
        val event = JsonObject().apply {
            addProperty("user_id", from.userId)
            addProperty("target_user_id", targetId)
            addProperty("is_raise", isRaise)
            raiseType?.let { addProperty("raise_type", it) }
        }
        from.room.tellJoined(PARTICIPANTS, "userHandRaised", event)
    }

    private fun allHandsDown(from: Connection) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        from.room.joined().forEach { it.participant!!.addProperty("time_hand_raised", 0L) }
        from.room.tellJoined(PARTICIPANTS, "allHandsDown")
    }

    /**
     * Users change their own devices; moderators may change anyone's.
     */
    private fun changeMediaState(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val type = string(payload, "media_state_type")?.takeIf { it in MEDIA_STATE_TYPES } ?: return
        val state = string(payload, "state_value")?.takeIf { it in DEVICE_STATES } ?: return
        val targetId = long(payload, "user_id") ?: from.userId
        if (targetId != from.userId && !from.isModerator()) return
        val target = joinedUser(from.room, targetId) ?: return
        target.participant!!.addProperty(type, state)
        from.room.tellJoined(PARTICIPANTS, "userMediaStateChanged", mediaStateEvent(type, state, targetId))
    }

    /**
     * A user's devices on entering the stage, told to everyone, the user too. Asking to be live
     * (is_live with an enabled live state) makes the user LIVE when invited (LIVE_INIT), a
     * moderator, in a room whose stage is open, or back from a lost connection that left the user
     * live; otherwise the live state stays. The camera stream kept from before a lost connection
     * is told published again while the user is live, and ends otherwise.
     */
    private fun mediaInit(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val participant = from.participant!!
        val lostLiveState = from.room.lostLiveStates.remove(from.userId)
        val wasLive = lostLiveState in ENABLED_STATES
        MEDIA_STATE_TYPES.forEach { type ->
            val state = string(payload, type)?.takeIf { it in DEVICE_STATES } ?: return@forEach
            when {
                type != LIVE_MEDIA_STATE || state !in ENABLED_STATES -> participant.addProperty(type, state)
                boolean(payload, "is_live") == true && (wasLive || mayGoLive(from)) -> participant.addProperty(type, "LIVE")
            }
        }
        val event = JsonObject().apply {
            addProperty("user_id", from.userId)
            MEDIA_STATE_TYPES.forEach { add(it, participant.get(it)) }
        }
        from.room.tellJoined(PARTICIPANTS, "userMediaStateInit", event)
        val kept = from.userId.toString().takeIf { lostLiveState != null && it in from.room.publishers } ?: return
        if (participant.get(LIVE_MEDIA_STATE)?.asString in ENABLED_STATES) tellPublished(from, kept) else endStream(from.room, kept)
    }

    private fun mayGoLive(from: Connection): Boolean {
        val stage = from.room.settings.getAsJsonObject("kme_room_module")?.getAsJsonObject("default_settings") ?: JsonObject()
        return from.isModerator() || from.participant!!.get(LIVE_MEDIA_STATE)?.asString == "LIVE_INIT" ||
            string(stage, "stage_access_mode") == "openStage" || string(stage, "room_layout_type") == "nr2"
    }

    /**
     * The devices of the type that are on are turned off, for everyone but the moderators.
     */
    private fun muteAllParticipants(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val type = string(payload, "media_state_type")?.takeIf { it in MEDIA_STATE_TYPES } ?: return
        from.room.joined().filter { !it.isModerator() && it.participant!!.get(type)?.asString in ENABLED_STATES }
            .forEach { it.participant!!.addProperty(type, MUTED_STATE) }
        from.room.tellJoined(PARTICIPANTS, "allParticipantsMuted", mediaStateEvent(type, MUTED_STATE))
    }

    private fun muteParticipant(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val type = string(payload, "media_state_type")?.takeIf { it in MEDIA_STATE_TYPES } ?: return
        val targetId = long(payload, "target_user_id") ?: return
        joinedUser(from.room, targetId)?.participant?.addProperty(type, MUTED_STATE) ?: return
        from.room.tellJoined(PARTICIPANTS, "participantMuted", mediaStateEvent(type, MUTED_STATE, targetId))
    }

    /**
     * Whether [userId] may moderate the room [roomId] now: in it as a moderator.
     */
    @Synchronized
    fun isModerator(roomId: Long, userId: Long) =
        live[roomId]?.let { joinedUser(it, userId) }?.isModerator() == true

    /**
     * A moderator's change of a default setting: kept in the room's settings and told to everyone
     * in the room.
     */
    @Synchronized
    fun setRoomSetting(roomId: Long, module: String, key: String, value: String) {
        val room = liveRoom(roomId)
        val moduleSettings = room.settings.getAsJsonObject(module) ?: JsonObject().also { room.settings.add(module, it) }
        val defaults = moduleSettings.getAsJsonObject("default_settings")
            ?: JsonObject().also { moduleSettings.add("default_settings", it) }
        defaults.addProperty(key, value)
        val event = JsonObject().apply {
            addProperty("module", module)
            addProperty("key", key)
            addProperty("value", value)
        }
        room.tellJoined(ROOM_SETTINGS, "roomDefaultSettingsChanged", event)
    }

    /**
     * Whether [userId], in the room [roomId], may read its notes (the notes module is on) or, with
     * [change], change them: as a moderator, or as anyone when the module's is_moderator is on.
     */
    @Synchronized
    fun mayUseNotes(roomId: Long, userId: Long, change: Boolean): Boolean {
        val user = live[roomId]?.let { joinedUser(it, userId) } ?: return false
        val notes = user.room.settings.getAsJsonObject("notes_module") ?: return false
        if (notes.get("is_active")?.asString != "on") return false
        return !change || user.isModerator() ||
            notes.getAsJsonObject("default_settings")?.get("is_moderator")?.asString == "on"
    }

    /** How many users are in the room [roomId] now. */
    @Synchronized
    fun usersCount(roomId: Long) = live[roomId]?.joined()?.size ?: 0

    /** Sends the event to everyone in the room [roomId]. */
    @Synchronized
    fun tellRoom(roomId: Long, module: String, name: String, payload: JsonObject) {
        live[roomId]?.tellJoined(module, name, payload)
    }

    private fun removeParticipant(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val targetId = long(payload, "target_user_id")?.takeIf { it != from.userId } ?: return
        val target = joinedUser(from.room, targetId) ?: return
        val wasModerator = target.isModerator()
        endStreams(from.room, targetId)
        // The removed user is told too, before the socket closes
        from.room.tellJoined(PARTICIPANTS, "userLeftRoom", userIdPayload(targetId))
        target.stage = Stage.CLOSED
        target.participant = null
        target.socket?.close(NORMAL_CLOSURE, "Removed from the room")
        if (wasModerator) announceIfNoModerator(from.room)
    }

    /**
     * Admins of the room's company stay moderators.
     */
    private fun setModerator(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val targetId = long(payload, "target_user_id") ?: return
        val isModerator = boolean(payload, "is_moderator") ?: return
        val target = joinedUser(from.room, targetId) ?: return
        if (target.isAdmin && !isModerator) return
        target.participant!!.addProperty("is_moderator", isModerator)
        val event = JsonObject().apply {
            addProperty("target_user_id", targetId)
            addProperty("is_moderator", isModerator)
        }
        from.room.tellJoined(PARTICIPANTS, "setParticipantModerator", event)
        if (!isModerator) announceIfNoModerator(from.room)
    }

    private fun startPublishing(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        publish(from, from.userId.toString(), string(payload, "sdp") ?: return)
    }

    /**
     * A screen share, which the room's screen share settings allow to moderators, and to everyone
     * when its default is_moderator is on: the user's "_desk" stream is published as a camera is,
     * and everyone is told who shares.
     */
    private fun startScreenShare(from: Connection, payload: JsonObject) {
        val module = from.room.settings.getAsJsonObject("screen_share_module")
        if (from.stage != Stage.JOINED || module?.get("is_active")?.asString != "on") return
        if (!from.isModerator() && module.getAsJsonObject("default_settings")?.get("is_moderator")?.asString != "on") return
        publish(from, "${from.userId}_desk", string(payload, "sdp") ?: return)
        from.room.tellJoined(DESKTOP_SHARE, "desktopShareStateUpdated", userIdPayload(from.userId).apply {
            addProperty("is_active", true)
        })
    }

    /**
     * The offer is answered with the same sections, received; the others hear the user publishes.
     * A shared screen is the stream "<user id>_desk", and the others also hear the share started.
     */
    private fun publish(from: Connection, stream: String, offer: String) {
        val answer = mediaServerPayload(from)
        from.room.publishers[stream] = Triple(offer, from.mediaSessionId, answer.get("ms_handle_id").asLong)
        from.send(STREAMING, "sdpAnswerToPublisher", answer.apply {
            addProperty("user_id", stream)
            addProperty("sdp_answer", standInSdp(from.mediaSessionId, sdpMediaKinds(offer), "recvonly"))
        })
        tellPublished(from, stream)
    }

    /**
     * The others hear the user publishes [stream]; once a live user's camera stream is answered,
     * the room hears what the media side tells: the user is on air (LIVE_SUCCESS).
     */
    private fun tellPublished(from: Connection, stream: String) {
        from.room.joined().filter { it !== from }
            .forEach { it.send(STREAMING, "userStartedToPublish", JsonObject().apply { addProperty("user_id", stream) }) }
        if (stream != from.userId.toString() || from.participant!!.get(LIVE_MEDIA_STATE)?.asString !in ENABLED_STATES) return
        from.participant!!.addProperty(LIVE_MEDIA_STATE, ON_AIR)
        from.room.tellJoined(PARTICIPANTS, "userMediaStateChanged", mediaStateEvent(LIVE_MEDIA_STATE, ON_AIR, from.userId))
    }

    /**
     * The viewer is offered the sections the publisher sends.
     */
    private fun startViewing(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val stream = string(payload, "requested_user_id_stream") ?: return
        val offer = from.room.publishers[stream]?.first ?: return
        from.send(STREAMING, "sdpOfferForViewer", mediaServerPayload(from).apply {
            addProperty("requested_user_id_stream", stream)
            addProperty("sdp_offer", standInSdp(from.mediaSessionId, sdpMediaKinds(offer), "sendonly"))
        })
    }

    /**
     * A peer connection closed its media session's handle, as the media server notices: the
     * stream it published, if any, ends, a stream kept from a lost connection too.
     */
    @Synchronized
    fun hangUp(sessionId: Long, handleId: Long) = live.values.forEach { room ->
        room.publishers.entries.firstOrNull { it.value.second == sessionId && it.value.third == handleId }?.let { endStream(room, it.key) }
    }

    /** The user's camera stream and shared screen end; the camera stream is kept if [isCameraKept]. */
    private fun endStreams(room: LiveRoom, userId: Long, isCameraKept: Boolean = false) {
        endStream(room, "$userId", isKept = isCameraKept)
        endStream(room, "${userId}_desk")
    }

    /**
     * A published stream ends, or is kept ([isKept]) while its publisher is away; those in the room
     * hear what the media side tells: a shared screen's share is no longer active, a camera's
     * publisher is no longer live.
     */
    private fun endStream(room: LiveRoom, stream: String, isKept: Boolean = false) {
        (if (isKept) room.publishers[stream] else room.publishers.remove(stream)) ?: return
        val userId = stream.removeSuffix("_desk").toLong()
        if (stream.endsWith("_desk")) {
            room.tellJoined(DESKTOP_SHARE, "desktopShareStateUpdated", userIdPayload(userId).apply {
                addProperty("is_active", false)
            })
        } else {
            joinedUser(room, userId)?.participant?.addProperty(LIVE_MEDIA_STATE, OFF_STAGE)
            room.tellJoined(PARTICIPANTS, "userMediaStateChanged", mediaStateEvent(LIVE_MEDIA_STATE, OFF_STAGE, userId))
        }
    }

    /**
     * The room's content becomes [content], and everyone in the room is told.
     */
    private fun setActiveContent(room: LiveRoom, content: JsonObject) {
        room.shared.setActiveContent(content)
        room.tellJoined(ACTIVE_CONTENT, "setActiveContent", content)
    }

    /**
     * A moderator starts one of the room's quizzes, which becomes the room's content.
     */
    private fun startQuizSession(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val quizId = long(payload, "quiz_id") ?: return
        val quiz = seedQuizzes.firstOrNull { it.get("id").asLong == quizId && it.get("room_id").asLong == from.room.id }
            ?: return
        val session = QuizSession(++quizSessionIds, quiz, System.currentTimeMillis() / 1000)
        from.room.quizSessions[session.id] = session
        from.room.tellJoined(QUIZ, "startQuizSessionSucceeded", session.data(withRightAnswers = true).apply {
            remove("description")
        })
        setActiveContent(from.room, JsonObject().apply {
            addProperty("content_type", "quiz")
            add("metadata", JsonObject().apply {
                add("title", quiz.get("name"))
                addProperty("content", JsonObject().apply { addProperty("quizContentType", "activeQuiz") }.toString())
                add("quizData", session.data(withRightAnswers = false))
            })
        })
    }

    private fun endQuizSession(from: Connection) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val session = from.room.quizSessions.values.lastOrNull()?.takeIf { !it.ended } ?: return
        session.ended = true
        from.room.tellJoined(QUIZ, "endQuizSessionSucceeded", JsonObject().apply { add("status", session.status()) })
    }

    /**
     * The room's current quiz session for [userId], who must be in the room.
     */
    private fun quizSession(roomId: Long, userId: Long): QuizSession? {
        val room = live[roomId]?.takeIf { joinedUser(it, userId) != null }
            ?: throw KmeStandInServer.HttpError(403, "You are not in this room")
        return room.quizSessions.values.lastOrNull()
    }

    private fun runningQuizSession(roomId: Long, userId: Long) =
        quizSession(roomId, userId)?.takeIf { !it.ended } ?: throw KmeStandInServer.HttpError(409, "No quiz is running")

    /** The room's quiz module state: its current quiz session, or nothing. */
    @Synchronized
    fun quizModuleState(roomId: Long, userId: Long): JsonObject =
        quizSession(roomId, userId)?.data(withRightAnswers = true) ?: JsonObject()

    /** A user's status in the running quiz (in_process, completed). */
    @Synchronized
    fun quizStudentStatus(roomId: Long, userId: Long, status: String): JsonObject {
        runningQuizSession(roomId, userId).statuses[userId] = status
        return JsonObject().apply { addProperty("status", status) }
    }

    /**
     * A user's answer to one question of the running quiz: the chosen answer ids, or the text of
     * an open question.
     */
    @Synchronized
    fun quizAnswer(roomId: Long, userId: Long, questionId: String, answers: List<String>): JsonObject {
        val session = runningQuizSession(roomId, userId)
        val question = session.questions().firstOrNull { it.get("id").asString == questionId }
            ?: throw KmeStandInServer.HttpError(404, "No such question")
        if (question.get("type").asString != OPEN_QUESTION &&
            !answers.all { id -> question.getAsJsonArray("answers").any { it.asJsonObject.get("id").asString == id } }
        ) throw KmeStandInServer.HttpError(400, "No such answer")
        session.answers.getOrPut(userId) { mutableMapOf() }[questionId] = answers
        return JsonObject().apply { addProperty("status", session.statuses[userId] ?: "in_process") }
    }

    /**
     * A user's submission of the running quiz ([answers] by question id), once, with every
     * question answered. The score is the share of choice questions answered right, in percent.
     */
    @Synchronized
    fun submitQuiz(
        roomId: Long, user: JsonObject, sessionId: Long?, start: Long?, end: Long, answers: Map<String, List<String>>
    ): JsonObject {
        val userId = user.get("id").asLong
        val session = runningQuizSession(roomId, userId)
        if (sessionId != session.id) throw KmeStandInServer.HttpError(409, "This quiz is not running")
        if (userId in session.results) throw KmeStandInServer.HttpError(409, "You already submitted this quiz")
        val questions = session.questions()
        questions.firstOrNull { answers[it.get("id").asString].orEmpty().none { answer -> answer.isNotBlank() } }?.let {
            throw KmeStandInServer.HttpError(400, "Question \"${it.get("question").asString}\" has no answer")
        }
        val scored = questions.filter { it.get("type").asString != OPEN_QUESTION }
        val right = scored.count { question ->
            answers[question.get("id").asString].orEmpty().toSet() ==
                question.getAsJsonArray("right_answer").map { it.asString }.toSet()
        }
        val score = if (scored.isEmpty()) 100f else right * 100f / scored.size
        session.statuses[userId] = "completed"
        session.results[userId] = JsonObject().apply {
            addProperty("id", session.results.size + 1)
            addProperty("user_id", userId)
            addProperty("user_type", "user")
            addProperty("duration", end - (start ?: session.start))
            addProperty("score", score)
            addProperty("date_end", end.toString())
            addProperty("quiz_answers", JsonObject().apply {
                questions.forEach { question ->
                    val given = answers[question.get("id").asString].orEmpty()
                    if (question.get("type").asString == MULTIPLE_ANSWERS) {
                        add(question.get("id").asString, JsonArray().apply { given.forEach { add(it) } })
                    } else {
                        addProperty(question.get("id").asString, given.first())
                    }
                }
            }.toString())
            add("user_first_name", user.get("first_name"))
            add("user_last_name", user.get("last_name"))
            add("user_email", user.get("email"))
        }
        return JsonObject().apply {
            addProperty("status", "completed")
            addProperty("score", score)
        }
    }

    /**
     * The results of one of the room's quiz sessions: the quiz with its right answers, every
     * submitted result, and per question how many chose each answer.
     */
    @Synchronized
    fun quizResults(roomId: Long, userId: Long, sessionId: Long?): JsonObject {
        quizSession(roomId, userId)
        val session = live[roomId]?.quizSessions?.get(sessionId) ?: throw KmeStandInServer.HttpError(404, "No such quiz session")
        val results = session.results.values
        val scores = results.map { it.get("score").asFloat }
        return JsonObject().apply {
            add("quizData", session.data(withRightAnswers = true))
            add("quizQuestions", JsonArray().apply { session.questions().forEach { add(it.deepCopy()) } })
            addProperty("totalParticipants", results.size)
            addProperty("totalTime", results.sumOf { it.get("duration").asLong })
            add("sessionStats", JsonObject().apply {
                add("quizStats", JsonObject().apply {
                    addProperty("max_score", (scores.maxOrNull() ?: 0f).toString())
                    addProperty("min_score", (scores.minOrNull() ?: 0f).toString())
                    addProperty("avg_score", (if (scores.isEmpty()) 0f else scores.average().toFloat()).toString())
                })
                add("questions", JsonObject().apply {
                    session.questions().filter { it.get("type").asString != OPEN_QUESTION }.forEach { question ->
                        val id = question.get("id").asString
                        add(id, JsonObject().apply {
                            question.getAsJsonArray("answers").forEach { answer ->
                                val answerId = answer.asJsonObject.get("id").asString
                                val count = results.count { result ->
                                    chosen(result, id).contains(answerId)
                                }
                                add(answerId, JsonObject().apply {
                                    addProperty("count", count)
                                    addProperty("percent", if (results.isEmpty()) 0 else count * 100 / results.size)
                                })
                            }
                        })
                    }
                })
            })
            add("sessionStudentResult", JsonArray().apply { results.forEach { add(it.deepCopy()) } })
        }
    }

    private fun chosen(result: JsonObject, questionId: String): List<String> =
        when (val given: JsonElement? = JsonParser.parseString(result.get("quiz_answers").asString).asJsonObject.get(questionId)) {
            null -> emptyList()
            is JsonArray -> given.map { it.asString }
            else -> listOf(given.asString)
        }

    /** A moderator's poll of one of the known types replaces the running one. */
    private fun startQuickPoll(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val type = string(payload, "type")?.takeIf { it in QUICK_POLL_ANSWERS } ?: return
        val poll = QuickPoll(++from.room.quickPolls, type, boolean(payload, "is_anonymous") ?: false)
        from.room.quickPoll = poll
        from.room.tellJoined(QUICK_POLL, "quickPollStarted", JsonObject().apply {
            addProperty("poll_id", poll.id)
            addProperty("type", type)
            addProperty("is_anonymous", poll.isAnonymous)
        })
    }

    /** One answer per user, to the running poll, among its type's answers. */
    private fun answerQuickPoll(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val poll = from.room.quickPoll?.takeIf { it.id == long(payload, "poll_id") } ?: return
        val answer = long(payload, "answer")?.toInt()?.takeIf { it in 0 until QUICK_POLL_ANSWERS.getValue(poll.type) } ?: return
        if (from.userId in poll.answers) return
        poll.answers[from.userId] = answer
        from.room.tellJoined(QUICK_POLL, "quickPollResults", JsonObject().apply {
            addProperty("poll_id", poll.id)
            addProperty("type", poll.type)
            add("answers", JsonArray().apply {
                (0 until QUICK_POLL_ANSWERS.getValue(poll.type)).forEach { index -> add(poll.answers.values.count { it == index }) }
            })
            addProperty("total", poll.answers.size)
        })
    }

    private fun sendMessage(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val conversation = string(payload, "conversation_id")?.let { from.room.conversations[it] } ?: return
        val text = string(payload, "message")?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val users = conversation.users
        if (users == null) {
            val publicChat = from.room.settings.getAsJsonObject("chat_module")
                ?.getAsJsonObject("default_settings")?.get("public_chat")?.asString
            if (publicChat == "off" && !from.isModerator()) return
        } else if (from.userId !in users) {
            return
        }
        val replyTo = string(payload, "reply_to_id")
            ?.let { id -> conversation.messages.firstOrNull { it.get("id").asString == id } }
        val message = JsonObject().apply {
            addProperty("id", (++from.room.chatMessages).toString())
            addProperty("conversation_id", conversation.id)
            addProperty("user_id", from.userId)
            addProperty("full_name", fullName(from.user))
            addProperty("message", text)
            addProperty("timestamp", System.currentTimeMillis())
            replyTo?.let { add("reply_to", it.deepCopy().apply { remove("reply_to") }) }
        }
        conversation.messages += message
        val event = JsonObject().apply { add("message", message) }
        if (users == null) {
            from.room.tellJoined(CHAT, "receiveMessage", event)
        } else {
            from.room.joined().filter { it.userId in users }.forEach { it.send(CHAT, "receiveMessage", event.deepCopy()) }
        }
    }

    /**
     * The conversation of the two users, made on first use, is sent to the one who starts it.
     */
    private fun startPrivateChat(from: Connection, payload: JsonObject) {
        if (from.stage != Stage.JOINED) return
        val target = long(payload, "target_user_id")?.takeIf { it != from.userId }
            ?.let { joinedUser(from.room, it) } ?: return
        val id = "private-${minOf(from.userId, target.userId)}-${maxOf(from.userId, target.userId)}"
        val conversation = from.room.conversations.getOrPut(id) {
            Conversation(id, mapOf(from.userId to fullName(from.user), target.userId to fullName(target.user)))
        }
        from.send(CHAT, "privateChatStarted", JsonObject().apply { add("conversation", conversationFor(conversation, from.userId)) })
    }

    /**
     * A conversation as [userId] sees it: a private one titled with the other user.
     */
    private fun conversationFor(conversation: Conversation, userId: Long) = JsonObject().apply {
        addProperty("id", conversation.id)
        addProperty("is_public", conversation.users == null)
        conversation.users?.entries?.firstOrNull { it.key != userId }?.let {
            addProperty("user_id", it.key)
            addProperty("title", it.value)
        }
        add("messages", JsonArray().apply { conversation.messages.forEach { add(it.deepCopy()) } })
    }

    /**
     * The media server's id and address, with the connection's session and a new handle.
     */
    private fun mediaServerPayload(connection: Connection) = JsonObject().apply {
        addProperty("media_server_id", MEDIA_SERVER_ID)
        addProperty("media_server_ip", MEDIA_SERVER_IP)
        addProperty("ms_session_id", connection.mediaSessionId)
        addProperty("ms_handle_id", ++connection.room.mediaHandles)
    }

    /**
     * A joining user is told the active content, its page and the presenter; the stage documents
     * are fetched over REST.
     */
    private fun tellSharedContent(connection: Connection) {
        val shared = connection.room.shared
        connection.room.publishers.keys.filter { it.endsWith("_desk") }.forEach { stream ->
            connection.send(DESKTOP_SHARE, "desktopShareStateUpdated", JsonObject().apply {
                addProperty("user_id", stream.removeSuffix("_desk").toLong())
                addProperty("is_active", true)
            })
        }
        shared.activeContent?.let { content ->
            connection.send(ACTIVE_CONTENT, "initActiveContent", content.deepCopy())
            connection.send(SLIDES_PLAYER, "slideChanged", slidePayload(shared.activeSlide))
        }
        shared.presenterId?.let { connection.send(ROOM_SETTINGS, "roomPresenterSet", presenterPayload(it)) }
    }

    /**
     * Moderators change what the room shares; everyone in the room is told the change: the main
     * stage as a moduleState of the stage module (its document is fetched again), drawings as
     * patches, the laser, the active content and its page, the shared media's player state and the
     * presenter.
     */
    private fun shareContent(from: Connection, name: String, payload: JsonObject) {
        if (from.stage != Stage.JOINED || !from.isModerator()) return
        val room = from.room
        val shared = room.shared
        when (name) {
            "setStageContent" -> {
                shared.setStageContent(
                    payload.get("content")?.takeIf { it.isJsonObject }?.asJsonObject,
                    string(payload, "schemaVersion"),
                    payload.get("expiryConditions")?.takeIf { it.isJsonArray }?.asJsonArray,
                    from.userId
                )
                room.tellJoined(STAGE, "moduleState")
            }
            "addAnnotation", "addWhiteboardDrawing" -> {
                val id = string(payload, "id") ?: return
                val drawing = payload.get("drawing")?.takeIf { it.isJsonObject }?.asJsonObject ?: return
                val onWhiteboard = name == "addWhiteboardDrawing"
                val patch = shared.addDrawing(onWhiteboard, id, drawing, from.userId, fullName(from.user)) ?: return
                room.tellJoined(STAGE, if (onWhiteboard) "patchMainWhiteboard" else "patchMainStageAnnotations", patch)
            }
            "setWhiteboardBackground" -> {
                val type = string(payload, "backgroundType") ?: return
                room.tellJoined(STAGE, "patchMainWhiteboard", shared.setWhiteboardBackground(type, from.userId))
            }
            "sendLaserPosition" -> {
                val x = primitive(payload, "laser_x")?.takeIf { it.isNumber }?.asFloat ?: return
                val y = primitive(payload, "laser_y")?.takeIf { it.isNumber }?.asFloat ?: return
                room.joined().filter { it !== from }.forEach {
                    it.send(WHITEBOARD, "receiveLaserPosition", JsonObject().apply {
                        addProperty("laser_x", x)
                        addProperty("laser_y", y)
                    })
                }
            }
            "deactivateLaser" -> room.joined().filter { it !== from }.forEach { it.send(WHITEBOARD, "laserDeactivated") }
            "setActiveContent" -> {
                string(payload, "content_type") ?: return
                setActiveContent(room, payload)
            }
            "changeSlide" -> {
                val page = long(payload, "next_active_slide")?.toInt() ?: return
                if (shared.changeSlide(page)) room.tellJoined(SLIDES_PLAYER, "slideChanged", slidePayload(page))
            }
            "syncPlayerState" -> {
                val time = string(payload, "time")?.toDoubleOrNull() ?: return
                val isPlaying = boolean(payload, "isPlaying") ?: return
                if (!shared.syncPlayer(time, isPlaying)) return
                val state = shared.playerState() ?: return
                room.joined().filter { it !== from }.forEach { it.send(VIDEO, "syncPlayerState", state) }
            }
            "setPresenter" -> {
                val presenter = long(payload, "presenter_id")?.takeIf { joinedUser(room, it) != null }
                shared.setPresenter(presenter)
                if (presenter != null) {
                    room.tellJoined(ROOM_SETTINGS, "roomPresenterSet", presenterPayload(presenter))
                } else {
                    room.tellJoined(ROOM_SETTINGS, "roomPresenterRemoved")
                }
            }
        }
    }

    /**
     * A stage document of the room whose entry is [entryId] ("stage", "annotations" of [sceneId]
     * or "whiteboard"), for [userId] in that room; null when the user is not in it.
     */
    @Synchronized
    fun stageDocument(entryId: String, userId: Long, document: String, sceneId: String?): JsonObject? {
        val room = live.values.firstOrNull { entryIdOf(it.id) == entryId } ?: return null
        joinedUser(room, userId) ?: return null
        return when (document) {
            "stage" -> room.shared.stageJson()
            "annotations" -> room.shared.annotationsJson(sceneId)
            else -> room.shared.whiteboardJson()
        }
    }

    private fun entryIdOf(roomId: Long) = "entry-$roomId"

    private fun slidePayload(page: Int) = JsonObject().apply { addProperty("next_active_slide", page) }

    private fun presenterPayload(userId: Long) = JsonObject().apply { addProperty("presenter_id", userId) }

    private fun joinedUser(room: LiveRoom, userId: Long) = room.joined().firstOrNull { it.userId == userId }

    private fun fullName(user: JsonObject) =
        "${user.get("first_name")?.asString.orEmpty()} ${user.get("last_name")?.asString.orEmpty()}".trim()

    private fun mediaStateEvent(type: String, state: String, userId: Long? = null) = JsonObject().apply {
        userId?.let { addProperty("user_id", it) }
        addProperty("media_state_type", type)
        addProperty("state_value", state)
    }

    private fun userIdPayload(userId: Long) = JsonObject().apply { addProperty("user_id", userId) }

    private fun primitive(payload: JsonObject, name: String) =
        payload.get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

    private fun long(payload: JsonObject, name: String): Long? =
        primitive(payload, name)?.takeIf { it.isNumber }?.asLong

    private fun string(payload: JsonObject, name: String): String? =
        primitive(payload, name)?.takeIf { it.isString }?.asString

    private fun boolean(payload: JsonObject, name: String): Boolean? =
        primitive(payload, name)?.takeIf { it.isBoolean }?.asBoolean

    private companion object {
        const val ROOM_INIT = "roominit"
        const val PARTICIPANTS = "roomparticipants"
        const val BANNERS = "banners"
        const val ROOM_SETTINGS = "roomsettings"
        const val STREAMING = "streaming"
        const val DESKTOP_SHARE = "desktopshare"
        const val CHAT = "chat"
        const val STAGE = "stage"
        const val WHITEBOARD = "whiteboard"
        const val ACTIVE_CONTENT = "activecontent"
        const val SLIDES_PLAYER = "slidesplayer"
        const val VIDEO = "video"
        const val QUIZ = "quiz"
        const val QUICK_POLL = "quickpoll"
        /** The number of answers of each type of quick poll. */
        val QUICK_POLL_ANSWERS = mapOf("yes_no" to 2, "multiple_choice" to 4, "rating" to 5, "reactions" to 3)
        const val OPEN_QUESTION = "open"
        const val MULTIPLE_ANSWERS = "multiple_answer"
        const val BREAKOUT = "breakout"
        const val XL_ROOM = "xlroom"
        const val XL_INIT = "init"
        const val XL_READY = "ready"
        const val XL_FINISHED = "finished"
        const val XL_RESTART = "restart"
        /** How long an XL room takes to prepare. */
        const val XL_PREPARATION_MILLIS = 5_000L
        const val PUBLIC_CHAT = "room"
        const val MEDIA_SERVER_ID = "1"
        const val MEDIA_SERVER_IP = "127.0.0.1"
        const val MUTED_STATE = "DISABLED_LIVE"
        val ENABLED_STATES = setOf("LIVE_INIT", "LIVE_SUCCESS", "LIVE")
        const val NORMAL_CLOSURE = 1000
        const val ASK_TO_JOIN = "ask_to_join"

        /** A participant's devices before the first mediaInit: none is on, none is unlive. */
        const val INITIAL_DEVICE_STATE = "DISABLED"
        /** The live state of a participant who is not on the stage. */
        const val OFF_STAGE = "UNLIVE"
        /** The live state of a user whose published stream the media side answered. */
        const val ON_AIR = "LIVE_SUCCESS"
        const val LIVE_MEDIA_STATE = "live_media_state"
        val MEDIA_STATE_TYPES = listOf("mic_state", "webcam_state", LIVE_MEDIA_STATE)
        val DEVICE_STATES = setOf(
            "LIVE", "LIVE_INIT", "LIVE_SUCCESS", "LIVE_ERROR", "UNLIVE", "DISABLED", "DISABLED_LIVE",
            "DISABLED_UNLIVE", "DISABLED_NO_PERMISSIONS", "MUTED_LIVE", "MUTED_UNLIVE"
        )
    }
}
