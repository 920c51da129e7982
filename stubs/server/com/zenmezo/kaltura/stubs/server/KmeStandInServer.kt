package com.zenmezo.kaltura.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for the meeting backend, which can't be had here: a local HTTP server on 127.0.0.1
 * that serves the REST calls the SDK makes, from in-memory state seeded from stubs/data/seed.json.
 * It checks passwords (sign-in itself is a plain check against the seed users), issues and checks
 * access tokens and session cookies, compares app versions, registers users, records password
 * resets, lists users' companies and rooms, and receives analytics events and stats beacons.
 * Every answer is the envelope {"data": {...}}; errors carry data.code and data.message with an
 * HTTP error status.
 * It keeps each room's notes, which only a user in the room may use, as the room's notes settings
 * allow; a note is downloaded through a link given out for it, and broadcast over the room socket.
 * It serves the room quizzes' REST calls (kept with the room's live state) and stands in for Miro:
 * a token for company admins, the board picker page and plain board pages.
 * A room's moderators prepare, launch and stop its XL room. Breakout rooms are rooms too, found by
 * their id or alias while their main room keeps them.
 * The files that the seed's files_url names (slide pages, quiz images) are served from the files
 * folder beside the seed.
 * The room side (live server lookup, terms, the room WebSocket at /ws) is [KmeStandInRooms].
 */
class KmeStandInServer(seed: File = File("stubs/data/seed.json")) {

    /** A refusal: the HTTP status and the message sent with it. */
    class HttpError(val status: Int, message: String) : Exception(message)

    private val state: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val users = state.getAsJsonArray("users").map { it.asJsonObject }.toMutableList()
    private val rooms = state.getAsJsonArray("rooms").map { it.asJsonObject }
    private val companies = state.getAsJsonArray("companies").map { it.asJsonObject }
    /** The files served under the path of the seed's files_url, from the files folder beside the seed. */
    private val files = File(seed.parentFile, "files")
    private val filesPath = state.get("files_url").asString.toHttpUrl().encodedPath
    private val sessions = mutableMapOf<String, Long>()
    /** Each room's notes, oldest first, by room id. */
    private val notes = mutableMapOf<Long, MutableList<JsonObject>>()
    private var lastNoteId = 0L
    /** The note of each download link given out, by the link's key. */
    private val noteDownloads = mutableMapOf<String, JsonObject>()
    /** The Miro boards of the companies, and the user each Miro token was given to. */
    private val miroBoards = state.getAsJsonArray("miro_boards")?.map { it.asJsonObject }.orEmpty()
    private val miroTokens = mutableMapOf<String, Long>()
    /** The media entry each playback ks given out opens, by the ks. */
    private val playbackSessions = mutableMapOf<String, String>()
    private val server = MockWebServer()
    private val roomSide = KmeStandInRooms(rooms, state.getAsJsonArray("quizzes")?.map { it.asJsonObject }.orEmpty())

    /** The oldest app version the server lets in. */
    @Volatile
    var minimumAppVersion: String = state.get("minimum_app_version").asString

    /** The analytics events and beacons received, each as its query parameters. */
    val analyticsEvents: MutableList<Map<String, String>> = mutableListOf()

    /**
     * The stats beacons received (user stats and peer connection stats), each as its type and its
     * query parameters, in order.
     */
    val statsBeacons: MutableList<Pair<String, Map<String, String>>> = mutableListOf()

    /** Rooms whose company's recording licence was asked for, in order. */
    val recordingLicenceChecks: MutableList<Long> = mutableListOf()

    /** E-mail addresses that asked for a password reset, in order. */
    val passwordResetRequests: MutableList<String> = mutableListOf()

    fun start(port: Int = PORT) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        KmeStandInPeerConnection.mediaServer = roomSide::hangUp
    }

    fun shutdown() {
        KmeStandInPeerConnection.mediaServer = null
        server.shutdown()
        roomSide.shutdown()
    }

    /**
     * A participant that signs in as [email] and joins the room [roomAlias] over this server's
     * socket, with [roomPassword] when given, for tests that need someone besides the app.
     */
    fun connectClient(email: String, password: String, roomAlias: String, roomPassword: String? = null) =
        KmeStandInClient.connect("http://127.0.0.1:${server.port}", email, password, roomAlias, roomPassword)

    /** The ICE failures users reported over the room socket, each as its name and payload. */
    val iceFailures get() = roomSide.iceFailures

    /** Sends [text] as it is over the room sockets of [email], as a faulty server would. */
    fun sendRaw(email: String, text: String) = roomSide.sendRaw(userId(email), text)

    /**
     * Closes the room sockets of [email] with [code]: 4001 as when the user's token expired, 1001
     * as when the connection goes away.
     */
    fun closeSockets(email: String, code: Int, reason: String) = roomSide.closeSockets(userId(email), code, reason)

    @Synchronized
    private fun userId(email: String) =
        users.first { it.get("email").asString.equals(email, ignoreCase = true) }.get("id").asLong

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return error(HttpError(400, "Bad request"))
        val contentType = request.getHeader("Content-Type").orEmpty()
        val formPairs = if (contentType.startsWith("application/x-www-form-urlencoded"))
            parseForm(request.body.readUtf8()) else emptyList()
        val form = if (contentType.startsWith("application/json")) jsonFields(request.body.readUtf8()) else formPairs.toMap()
        val params = url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() } + form
        return try {
            when ("${request.method} ${url.encodedPath}") {
                "GET /core/apps/getMobileVersion/android" ->
                    ok(JsonObject().apply { addProperty("minimum_allowed_version", minimumAppVersion) })
                "POST /backend/user/login" -> login(params)
                "POST /backend/user/guest" -> guest(params)
                "POST /backend/user/logout" -> logout(request)
                "POST /backend/user/loginByToken" -> loginByToken(params)
                "POST /backend/user/loginByHash" -> ok(roomBy("invite_hash", params["hash"]))
                "POST /backend/user/register" -> register(params)
                "POST /backend/user/resetPassword" -> resetPassword(params)
                "GET /backend/user/getUserInfo" -> ok(userInfo(currentUser(request)))
                "GET /backend/user/keepAlive" -> ok(JsonObject().also { currentUser(request) })
                "GET /backend/fe/metadata" ->
                    ok(JsonObject().apply { add("files_url", state.get("files_url")) })
                "GET /backend/fe/trans" -> ok(JsonObject())
                "GET /backend/site/sesInfo" -> MockResponse().setBody(Gson().toJson(currentUser(request).get("email")))
                "GET /backend/room/getRooms" -> ok(roomsOf(currentUser(request), params))
                "GET /backend/room/getRoomInfo" -> ok(roomBy("alias", params["alias"]).also {
                    checkMember(currentUser(request), it)
                    it.addProperty("users_count", roomSide.usersCount(it.get("id").asLong))
                })
                "GET /backend/room/getRoomBrandInfo" -> ok(JsonObject().apply {
                    addProperty("settings_v2", roomBy("alias", params["alias"]).get("settings_v2")?.toString())
                })
                "POST /analytics/api_v3/index.php" -> MockResponse().also { analyticsEvents.add(params) }
                "GET /stats/userStats", "GET /stats/peerConnection" ->
                    MockResponse().also { statsBeacons.add(url.pathSegments.last() to params) }
                "GET /backend/room/getWebRTCLiveServer" -> ok(roomSide.liveServer(
                    roomBy("alias", params["alias"]).also { checkMember(currentUser(request), it) }, server.port
                ))
                "GET /backend/room/setRoomSetting" -> ok(JsonObject().also {
                    roomSide.setRoomSetting(
                        moderatedRoom(request, params), required(params, "module"), required(params, "key"),
                        required(params, "value")
                    )
                })
                "POST /backend/room/setModerator" -> ok(JsonObject().also { moderatedRoom(request, params) })
                "POST /backend/xlroom/prepare" -> ok(JsonObject().also {
                    if (!roomSide.prepareXlRoom(moderatedRoom(request, params))) {
                        throw HttpError(409, "The XL room is already being prepared")
                    }
                })
                "POST /backend/xlroom/launch" -> ok(JsonObject().also {
                    if (!roomSide.launchXlRoom(moderatedRoom(request, params))) throw HttpError(409, "The XL room is not ready")
                })
                "POST /backend/xlroom/stop" -> ok(JsonObject().also {
                    if (!roomSide.stopXlRoom(moderatedRoom(request, params))) {
                        throw HttpError(409, "No XL room is being prepared")
                    }
                })
                // Stands in for the licence server, which always refuses
                "GET /backend/company/CheckRecordingLicenseToCompanyByRoom" -> {
                    val room = roomBy("id", params["room_id"]).also { checkMember(currentUser(request), it) }
                    recordingLicenceChecks.add(room.get("id").asLong)
                    throw HttpError(403, "The company has no recording licence")
                }
                "GET /backend/room/getTerms" -> ok(
                    roomSide.terms(roomBy("id", params["room_id"]).also { checkMember(currentUser(request), it) })
                        ?: throw HttpError(404, "This room has no terms")
                )
                "POST /backend/notes/createRoomNote" -> roomNotes(request, params, change = true).let { list ->
                    ok(JsonObject().apply {
                        addProperty("id", ++lastNoteId)
                        addProperty("name", "Note $lastNoteId")
                        addProperty("content", "")
                        addProperty("html", "")
                    }.also { list.add(it) })
                }
                "GET /backend/notes/getRoomNotes" -> ok(JsonObject().apply {
                    add("notes", JsonArray().apply { roomNotes(request, params).forEach { add(it) } })
                })
                "GET /backend/notes/getRoomNote" -> ok(note(roomNotes(request, params), params))
                "POST /backend/notes/renameRoomNote" -> ok(note(roomNotes(request, params, change = true), params)
                    .apply { addProperty("name", required(params, "name")) })
                "POST /backend/notes/deleteRoomNote" -> ok(JsonObject().also {
                    roomNotes(request, params, change = true).let { list -> list.remove(note(list, params)) }
                })
                "POST /backend/notes/updateRoomNoteContent" -> ok(note(roomNotes(request, params, change = true), params)
                    .apply {
                        addProperty("content", params["content"].orEmpty())
                        addProperty("html", params["html"].orEmpty())
                    })
                "GET /backend/notes/getDownloadRoomNoteUrl" -> ok(JsonObject().apply {
                    val key = UUID.randomUUID().toString()
                    noteDownloads[key] = note(roomNotes(request, params), params)
                    addProperty("url", "http://127.0.0.1:${server.port}/backend/notes/note.html?key=$key")
                })
                "GET /backend/notes/note.html" -> MockResponse().setHeader("Content-Type", "text/html")
                    .setBody(noteDownloads[params["key"]]?.get("html")?.asString ?: throw HttpError(404, "No such note"))
                "POST /backend/notes/broadcastNote" -> ok(JsonObject().also {
                    val note = note(roomNotes(request, params, change = true), params)
                    roomSide.tellRoom(required(params, "room_id").toLong(), "notes", "noteBroadcast", JsonObject().apply {
                        add("note_id", note.get("id"))
                        add("name", note.get("name"))
                    })
                })
                "GET /backend/quiz/getModuleState" ->
                    ok(roomSide.quizModuleState(roomIdOf(params), currentUser(request).get("id").asLong))
                "POST /backend/quiz/changeFirebaseUsers" -> ok(roomSide.quizStudentStatus(
                    roomIdOf(params), currentUser(request).get("id").asLong, required(params, "studentQuizStatus").lowercase()
                ))
                "POST /backend/quiz/studentSendAnswerLiveQuiz" -> ok(roomSide.quizAnswer(
                    roomIdOf(params), currentUser(request).get("id").asLong, required(params, "question_id"),
                    formPairs.filter { it.first == "answer_id" || it.first == "answer_id[]" }.map { it.second }
                ))
                "POST /backend/quiz/StudentSubmitQuiz" -> ok(roomSide.submitQuiz(
                    roomIdOf(params), currentUser(request), params["session_quiz_id"]?.toLongOrNull(),
                    params["start_timestamp"]?.toLongOrNull(), required(params, "end_timestamp").toLong(),
                    // answers[question] = answer or text; answers[question][]answer = answer, once per choice
                    formPairs.filter { it.first.startsWith("answers[") }
                        .groupBy({ it.first.removePrefix("answers[").substringBefore("]") }, { it.second })
                ))
                "POST /backend/quiz/getQuizSessionResults" -> ok(roomSide.quizResults(
                    roomIdOf(params), currentUser(request).get("id").asLong, params["quizSessionId"]?.toLongOrNull()
                ))
                // Stands in for Miro: the token and the board picker page are given to company admins
                "GET /core/apps/getMiroToken" -> ok(JsonObject().apply {
                    val user = currentUser(request)
                    if (adminCompanyIds(user).isEmpty()) throw HttpError(403, "Only company admins may share Miro boards")
                    addProperty("token", UUID.randomUUID().toString().also { miroTokens[it] = user.get("id").asLong })
                })
                "GET /apps/kme-room/v3.54.0/miro_integration_mobile.html" -> html(miroPicker(params["t"]))
                "GET /apps/miro/board.html" -> html(miroBoards.firstOrNull { it.get("id").asString == params["id"] }
                    ?.get("name")?.asString?.let { "<html><head><title>$it</title></head><body><h1>$it</h1></body></html>" }
                    ?: throw HttpError(404, "No such board"))
                "GET /backend/stage/getStage" -> ok(stageDocument(request, params, "stage"))
                "GET /backend/stage/getStageAnnotations" -> ok(stageDocument(request, params, "annotations"))
                "GET /backend/stage/getWhiteboard" -> ok(stageDocument(request, params, "whiteboard"))
                "GET /core/media/getPlaybackKs" -> {
                    currentUser(request)
                    val entryId = required(params, "entryId")
                    if (state.getAsJsonArray("media").none { it.asJsonObject.get("entry_id").asString == entryId }) {
                        throw HttpError(404, "No such media entry")
                    }
                    val ks = "ks-${UUID.randomUUID()}"
                    playbackSessions[ks] = entryId
                    ok(JsonObject().apply { addProperty("ks", ks) })
                }
                // Stands in for the partner's media server, which the player asks for an entry
                "GET /api_v3/service/baseentry/action/get" -> {
                    val entryId = required(params, "entryId")
                    if (playbackSessions[params["ks"]] != entryId) throw HttpError(403, "The ks does not open this entry")
                    val entry = state.getAsJsonArray("media").first { it.asJsonObject.get("entry_id").asString == entryId }
                    MockResponse().setHeader("Content-Type", "application/json").setBody(JsonObject().apply {
                        addProperty("id", entryId)
                        add("name", entry.asJsonObject.get("name"))
                        add("duration", entry.asJsonObject.get("duration"))
                    }.toString())
                }
                "GET /backend/files/FileSlides" -> {
                    val room = roomBy("id", params["room_id"]).also { checkMember(currentUser(request), it) }
                    val file = rooms.first { it.get("id") == room.get("id") }.getAsJsonArray("files")
                        ?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == params["file_id"] }
                        ?: throw HttpError(404, "The file was not found")
                    ok(JsonObject().apply {
                        add("slides", JsonObject().apply {
                            file.getAsJsonArray("slides").forEachIndexed { i, url -> add((i + 1).toString(), url) }
                        })
                        add("audios", JsonArray())
                    })
                }
                "GET /ws" -> {
                    val user = sessions[params["token"]]?.let { id -> users.first { it.get("id").asLong == id } }
                        ?: throw HttpError(401, "Please sign in")
                    roomSide.upgrade(roomBy("id", params["room_id"]).also { checkMember(user, it) }, user)
                }
                else -> if (request.method == "GET" && url.encodedPath.startsWith(filesPath)) {
                    file(url.encodedPath.removePrefix(filesPath))
                } else {
                    throw HttpError(404, "No such endpoint: ${request.method} ${url.encodedPath}")
                }
            }
        } catch (e: HttpError) {
            error(e)
        }
    }

    private fun login(params: Map<String, String>): MockResponse {
        val email = required(params, "email")
        val password = required(params, "password")
        val user = users.firstOrNull { it.get("email").asString.equals(email, ignoreCase = true) }
        if (user == null || user.get("password").asString != password) {
            throw HttpError(401, "Wrong e-mail or password")
        }
        return signedIn(user)
    }

    private fun guest(params: Map<String, String>): MockResponse {
        val name = required(params, "name")
        val email = required(params, "email")
        val room = roomBy("alias", required(params, "room_alias"))
        val guest = JsonObject().apply {
            addProperty("id", nextUserId())
            addProperty("first_name", name)
            addProperty("last_name", "")
            addProperty("email", email)
            addProperty("guest", true)
            add("companies", JsonArray().apply {
                add(JsonObject().apply { add("id", room.get("company_id")); addProperty("is_admin", false) })
            })
        }
        users.add(guest)
        return signedIn(guest)
    }

    private fun logout(request: RecordedRequest): MockResponse {
        currentUser(request)
        sessions.remove(tokenOf(request))
        return ok(JsonObject()).addHeader("Set-Cookie", "$SESSION_COOKIE=; Path=/; Max-Age=0")
    }

    private fun loginByToken(params: Map<String, String>): MockResponse {
        val token = required(params, "token")
        if (token !in sessions) throw HttpError(401, "The session has expired")
        return ok(JsonObject().apply { addProperty("access_token", token) })
            .addHeader("Set-Cookie", "$SESSION_COOKIE=$token; Path=/")
    }

    private fun register(params: Map<String, String>): MockResponse {
        val fullName = required(params, "full_name")
        val email = required(params, "email")
        val password = required(params, "password")
        if (!EMAIL.matches(email)) throw HttpError(400, "The e-mail address is not valid")
        if (password.length < MIN_PASSWORD_LENGTH) {
            throw HttpError(400, "The password needs at least $MIN_PASSWORD_LENGTH characters")
        }
        if (users.any { it.get("email").asString.equals(email, ignoreCase = true) }) {
            throw HttpError(409, "An account with this e-mail already exists")
        }
        users.add(JsonObject().apply {
            addProperty("id", nextUserId())
            addProperty("first_name", fullName.substringBefore(' '))
            addProperty("last_name", fullName.substringAfter(' ', ""))
            addProperty("email", email)
            addProperty("password", password)
            add("companies", JsonArray())
        })
        return ok(JsonObject().apply { addProperty("message", "Welcome, $fullName") })
    }

    private fun resetPassword(params: Map<String, String>): MockResponse {
        val email = required(params, "email")
        if (users.none { it.get("email").asString.equals(email, ignoreCase = true) }) {
            throw HttpError(404, "No account uses $email")
        }
        passwordResetRequests.add(email)
        return ok(JsonObject().apply { addProperty("message", "We sent a reset link to $email") })
    }

    private fun signedIn(user: JsonObject): MockResponse {
        val token = UUID.randomUUID().toString()
        sessions[token] = user.get("id").asLong
        return ok(JsonObject().apply { addProperty("access_token", token) })
            .addHeader("Set-Cookie", "$SESSION_COOKIE=$token; Path=/")
    }

    private fun userInfo(user: JsonObject) = JsonObject().apply {
        add("user_id", user.get("id"))
        add("first_name", user.get("first_name"))
        add("last_name", user.get("last_name"))
        addProperty("full_name", "${user.get("first_name").asString} ${user.get("last_name").asString}".trim())
        add("email", user.get("email"))
        add("companies", JsonArray().apply {
            user.getAsJsonArray("companies").forEach { membership ->
                val id = membership.asJsonObject.get("id").asLong
                add(JsonObject().apply {
                    addProperty("id", id)
                    add("name", companies.firstOrNull { it.get("id").asLong == id }?.get("name"))
                    add("is_admin", membership.asJsonObject.get("is_admin"))
                })
            }
        })
    }

    private fun roomsOf(user: JsonObject, params: Map<String, String>): JsonObject {
        val companyId = required(params, "company_id").toLongOrNull() ?: throw HttpError(400, "Bad company_id")
        if (companyIds(user).none { it == companyId }) throw HttpError(403, "Not a member of this company")
        val companyRooms = rooms.filter { it.get("company_id").asLong == companyId }
        val limit = params["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: companyRooms.size.coerceAtLeast(1)
        val page = params["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pageRooms = companyRooms.chunked(limit).getOrElse(page - 1) { emptyList() }
        return JsonObject().apply { add("rooms", JsonArray().apply { pageRooms.forEach { add(publicRoom(it)) } }) }
    }

    private fun roomBy(key: String, value: String?): JsonObject =
        rooms.firstOrNull { it.get(key)?.asString == value }?.let { publicRoom(it) }
            ?: roomSide.breakoutRoom(key, value)
            ?: throw HttpError(404, "The room was not found")

    private fun publicRoom(room: JsonObject) = room.deepCopy().apply { remove("invite_hash"); remove("password") }

    /**
     * The room_id of a request that only the room's moderators may make.
     */
    private fun moderatedRoom(request: RecordedRequest, params: Map<String, String>): Long {
        val roomId = required(params, "room_id").toLong()
        if (!roomSide.isModerator(roomId, currentUser(request).get("id").asLong)) {
            throw HttpError(403, "Only the room's moderators may do this")
        }
        return roomId
    }

    /**
     * The notes of the request's room_id, when the user is in that room and its notes settings
     * let the user read them or, with [change], change them.
     */
    private fun roomNotes(
        request: RecordedRequest,
        params: Map<String, String>,
        change: Boolean = false
    ): MutableList<JsonObject> {
        val roomId = required(params, "room_id").toLongOrNull() ?: throw HttpError(400, "Bad room_id")
        val userId = currentUser(request).get("id").asLong
        if (!roomSide.mayUseNotes(roomId, userId, change = false)) {
            throw HttpError(403, "Notes are not open to you in this room")
        }
        if (change && !roomSide.mayUseNotes(roomId, userId, change = true)) {
            throw HttpError(403, "Only the room's moderators may change its notes")
        }
        return notes.getOrPut(roomId) { mutableListOf() }
    }

    /**
     * A stage document of the request's entry_id, for a user in its room.
     */
    private fun stageDocument(request: RecordedRequest, params: Map<String, String>, document: String): JsonObject =
        roomSide.stageDocument(required(params, "entry_id"), currentUser(request).get("id").asLong, document, params["scene_id"])
            ?: throw HttpError(403, "You are not in this room")

    private fun note(notes: List<JsonObject>, params: Map<String, String>): JsonObject =
        notes.firstOrNull { it.get("id").asString == params["note_id"] } ?: throw HttpError(404, "The note was not found")

    private fun checkMember(user: JsonObject, room: JsonObject) {
        if (companyIds(user).none { it == room.get("company_id").asLong }) {
            throw HttpError(403, "You have no access to this room")
        }
    }

    /**
     * The board picker page of the Miro token's user: the boards of the companies the user is an
     * admin of, each handing its link to the app's mobileInterface when picked.
     */
    private fun miroPicker(token: String?): String {
        val userId = miroTokens[token] ?: throw HttpError(401, "Unknown Miro token")
        val companies = adminCompanyIds(users.first { it.get("id").asLong == userId })
        val boards = miroBoards.filter { it.get("company_id").asLong in companies }.joinToString("") { board ->
            val link = "http://127.0.0.1:${server.port}/apps/miro/board.html?id=${board.get("id").asString}"
            "<li><a href=\"#\" onclick=\"mobileInterface.onBoardsPickerSuccess('$link')\">${board.get("name").asString}</a></li>"
        }
        return "<html><body><ul id=\"boards\" hidden>$boards</ul>" +
            "<button onclick=\"mobileInterface.onBoardsPickerCancel('closed')\">Cancel</button>" +
            "<script>function openBoardsPicker(team, token) { document.getElementById('boards').hidden = false; }</script>" +
            "</body></html>"
    }

    /** A file of the files folder, by its path there, with the content type its name gives. */
    private fun file(path: String): MockResponse {
        val file = File(files, path).takeIf { it.isFile } ?: throw HttpError(404, "No such file: $path")
        return MockResponse().setHeader("Content-Type", URLConnection.guessContentTypeFromName(file.name))
            .setBody(Buffer().write(file.readBytes()))
    }

    private fun html(body: String) = MockResponse().setHeader("Content-Type", "text/html").setBody(body)

    private fun adminCompanyIds(user: JsonObject) = user.getAsJsonArray("companies")
        .filter { it.asJsonObject.get("is_admin")?.asBoolean == true }.map { it.asJsonObject.get("id").asLong }

    private fun companyIds(user: JsonObject) =
        user.getAsJsonArray("companies").map { it.asJsonObject.get("id").asLong }

    private fun currentUser(request: RecordedRequest): JsonObject {
        val userId = tokenOf(request)?.let { sessions[it] } ?: throw HttpError(401, "Please sign in")
        return users.first { it.get("id").asLong == userId }
    }

    private fun tokenOf(request: RecordedRequest): String? =
        request.getHeader("Authorization")?.removePrefix("Bearer ")
            ?: request.getHeader("Cookie")?.split(";")?.map { it.trim() }
                ?.firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter("=")

    private fun nextUserId() = (users.maxOf { it.get("id").asLong }) + 1

    private fun roomIdOf(params: Map<String, String>) =
        required(params, "room_id").toLongOrNull() ?: throw HttpError(400, "Bad room_id")

    private fun required(params: Map<String, String>, name: String): String =
        params[name]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "Missing $name")

    /** The form's fields in order; a field sent more than once (name[]) comes once per value. */
    private fun parseForm(body: String): List<Pair<String, String>> = body.split("&").filter { it.contains("=") }
        .map { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** The top-level values of a JSON object body, as text. */
    private fun jsonFields(body: String): Map<String, String> =
        (runCatching { JsonParser.parseString(body) }.getOrNull() as? JsonObject)?.entrySet()
            ?.filter { it.value.isJsonPrimitive }?.associate { it.key to it.value.asString }.orEmpty()

    private fun ok(data: JsonElement) = MockResponse()
        .setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply { add("data", data) }.toString())

    private fun error(e: HttpError) = MockResponse()
        .setResponseCode(e.status)
        .setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("code", e.status)
                addProperty("message", e.message)
            })
        }.toString())

    companion object {
        /** The port the app's server_url, app_check_url and analytics_url settings point at. */
        const val PORT = 8089
        private const val SESSION_COOKIE = "session"
        private const val MIN_PASSWORD_LENGTH = 6
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

        @JvmStatic
        fun main(args: Array<String>) {
            KmeStandInServer().start()
            println("Stand-in server on http://127.0.0.1:$PORT/")
        }
    }
}
