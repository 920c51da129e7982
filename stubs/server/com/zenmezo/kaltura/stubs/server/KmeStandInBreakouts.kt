package com.zenmezo.kaltura.stubs.server

import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * The breakout rooms of one main room of the stand-in server ([KmeStandInRooms]): the rooms its
 * moderators added, who is assigned to which (waiting until the user joins it), the raised hand
 * calling the instructor to each room, and while they run, their start and end. Each breakout
 * room is also a room of its own on the server, with the main room's company and settings.
 *
 * @param mainRoom the main room's seed
 */
internal class KmeStandInBreakouts(private val mainRoom: JsonObject) {

    private val mainRoomId = mainRoom.get("id").asLong

    /** The rooms by id, in the order added: {id, alias, name, raised_hand_user_id}. */
    private val rooms = linkedMapOf<Long, JsonObject>()

    /** The assignments by user id: {user_id, breakout_room_id, status}. */
    private val assignments = linkedMapOf<Long, JsonObject>()

    private var startTime: Long? = null
    private var endTime: Long? = null

    val isActive: Boolean
        get() = endTime != null

    /**
     * A new room, named [name] or by its number.
     */
    fun addRoom(name: String?): JsonObject {
        val number = rooms.size + 1
        val id = mainRoomId * ROOM_IDS_PER_MAIN_ROOM + number
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("alias", "${mainRoom.get("alias").asString}-room-$number")
            addProperty("name", name ?: "Room $number")
        }.also { rooms[id] = it }
    }

    /**
     * Assigns [userId] to the room [roomId], waiting to join it; the main room's id takes the user
     * back to the main room.
     *
     * @return whether the assignment changed
     */
    fun assign(userId: Long, roomId: Long): Boolean {
        if (roomId == mainRoomId) return assignments.remove(userId) != null
        if (roomId !in rooms || roomOf(userId) == roomId) return false
        assignments[userId] = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("breakout_room_id", roomId)
            addProperty("status", WAITING)
        }
        return true
    }

    /**
     * [userId] joined the room [roomId] it is assigned to, so it waits no more.
     *
     * @return whether the assignment changed
     */
    fun joined(userId: Long, roomId: Long): Boolean {
        if (roomOf(userId) != roomId) return false
        return assignments.getValue(userId).remove("status") != null
    }

    /**
     * Starts the rooms for [seconds], when they are not running and there are some.
     */
    fun start(seconds: Long): Boolean {
        if (isActive || rooms.isEmpty() || seconds <= 0) return false
        val now = System.currentTimeMillis()
        startTime = now
        endTime = now + seconds * 1000
        return true
    }

    fun extend(seconds: Long): Boolean {
        val end = endTime ?: return false
        if (seconds <= 0) return false
        endTime = end + seconds * 1000
        return true
    }

    /**
     * Ends the running rooms. The rooms and assignments stay for another start, every user waiting
     * to join again, and the raised hands are lowered.
     */
    fun stop(): Boolean {
        if (!isActive) return false
        startTime = null
        endTime = null
        assignments.values.forEach { it.addProperty("status", WAITING) }
        rooms.values.forEach { it.remove("raised_hand_user_id") }
        return true
    }

    /**
     * [userId], in its running room [roomId], raises the room's hand to call the instructor or,
     * with [raise] false, lowers the hand it raised.
     *
     * @return the call {room_id, raised_hand_user_id}, or null when nothing changes
     */
    fun callInstructor(userId: Long, roomId: Long, raise: Boolean): JsonObject? {
        if (!isActive || roomOf(userId) != roomId) return null
        val room = rooms.getValue(roomId)
        val raised = room.get("raised_hand_user_id")?.asLong
        when {
            raise && raised != userId -> room.addProperty("raised_hand_user_id", userId)
            !raise && raised == userId -> room.remove("raised_hand_user_id")
            else -> return null
        }
        return JsonObject().apply {
            addProperty("room_id", roomId)
            add("raised_hand_user_id", room.get("raised_hand_user_id") ?: JsonNull.INSTANCE)
        }
    }

    /**
     * The rooms and assignments keyed by id, with the start and end while running.
     */
    fun state() = JsonObject().apply {
        add("breakout_rooms", JsonObject().apply { rooms.forEach { (id, room) -> add(id.toString(), room.deepCopy()) } })
        add("assignments", JsonObject().apply { assignments.forEach { (id, a) -> add(id.toString(), a.deepCopy()) } })
        startTime?.let { addProperty("start_time", it) }
        endTime?.let { addProperty("end_time", it) }
    }

    /**
     * The room whose [key] (id or alias) is [value], as a seed room: in the main room's company,
     * with its settings as they are (the same object); null when there is none.
     */
    fun room(key: String, value: String?): JsonObject? =
        rooms.values.firstOrNull { it.get(key)?.asString == value }?.let { room ->
            room.deepCopy().apply {
                remove("raised_hand_user_id")
                add("company_id", mainRoom.get("company_id"))
                add("settings_v2", mainRoom.get("settings_v2"))
            }
        }

    private fun roomOf(userId: Long) = assignments[userId]?.get("breakout_room_id")?.asLong

    private companion object {
        /** A main room's breakout rooms are numbered from its id times this, plus one. */
        const val ROOM_IDS_PER_MAIN_ROOM = 1000L
        const val WAITING = "waiting"
    }
}
