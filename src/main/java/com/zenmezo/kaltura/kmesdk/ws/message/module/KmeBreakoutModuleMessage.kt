package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeBreakoutAssignmentStatusType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeBreakoutRoomMessageType

/**
 * [KmeBreakoutModuleMessage] class for breakout room socket messages with [BreakoutPayload]
 */
class KmeBreakoutModuleMessage<out T : KmeBreakoutModuleMessage.BreakoutPayload> : KmeMessage<T>() {

    /**
     * Base breakout payload
     */
    open class BreakoutPayload : KmeMessage.Payload()

    /**
     * Breakout state: the rooms and the users assigned to them, and while they run their start and
     * end (epoch milliseconds). Parsed by KmeBreakoutRoomTypeAdapter.
     */
    data class BreakoutRoomState(
        @SerializedName("breakout_rooms")
        val breakoutRooms: MutableList<BreakoutRoom?> = mutableListOf(),
        @SerializedName("assignments")
        val assignments: MutableList<BreakoutRoomAssignment?> = mutableListOf(),
        @SerializedName("start_time")
        val startTime: Long? = null,
        @SerializedName("end_time")
        val endTime: Long? = null
    ) : BreakoutPayload()

    /**
     * One breakout room. Open because the app maps it to its own room model; equality compares the
     * exact class and the fields.
     */
    open class BreakoutRoom(
        @SerializedName(value = "id", alternate = ["room_id"])
        var id: Long? = null,
        @SerializedName("alias")
        var alias: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("raised_hand_user_id")
        var raisedHandUserId: Long? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BreakoutRoom

            if (id != other.id) return false
            if (alias != other.alias) return false
            if (name != other.name) return false
            if (raisedHandUserId != other.raisedHandUserId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (alias?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (raisedHandUserId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * A user's assignment to a breakout room
     */
    data class BreakoutRoomAssignment(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("breakout_room_id")
        val breakoutRoomId: Long? = null,
        @SerializedName("status")
        val status: KmeBreakoutAssignmentStatusType? = null
    )

    /**
     * A room was added. KmeBreakoutAddRoomTypeAdapter moves the room object, keyed by room id on
     * the wire, under "room".
     */
    data class BreakoutAddRoomPayload(
        @SerializedName("room")
        val room: BreakoutRoom? = null
    ) : BreakoutPayload()

    /**
     * A room was renamed. KmeBreakoutChangeRoomNameTypeAdapter copies the room id key into the
     * room object as "room_id" and moves it under "room".
     */
    data class BreakoutChangeNamePayload(
        @SerializedName("room")
        val room: BreakoutRoom? = null
    ) : BreakoutPayload()

    /**
     * Metadata of an instructor message sent to the breakout rooms
     */
    data class BreakoutMessageMetadata(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("sender_name")
        val senderName: String? = null,
        @SerializedName("sender_avatar")
        val senderAvatar: String? = null,
        @SerializedName("message_text")
        val messageText: String? = null
    )

    /**
     * BREAKOUT_INSTRUCTOR_CALLED: userId raised the hand of room roomId to call the instructor, or
     * a null userId lowered it
     */
    data class BreakoutInstructorCalledPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("raised_hand_user_id")
        val userId: Long? = null
    ) : BreakoutPayload()

    /**
     * BREAKOUT_INSTRUCTOR_MESSAGE: a message of the instructor to the breakout rooms
     */
    data class BreakoutInstructorMessagePayload(
        @SerializedName("message_type")
        val messageType: KmeBreakoutRoomMessageType? = null,
        @SerializedName("metadata")
        val metadata: BreakoutMessageMetadata? = null
    ) : BreakoutPayload()

    /**
     * SELF_ASSIGN_TO_BREAKOUT_ROOM request, sent to the main room: userId moves to breakoutRoomId,
     * or back to the main room when it is the main room's id
     */
    data class SelfAssignRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("breakout_room_id")
        val breakoutRoomId: Long? = null
    ) : BreakoutPayload()

    /**
     * CALL_BREAKOUT_INSTRUCTOR request, sent to the main room: userId raises (raise true) or
     * lowers the hand of breakoutRoomId
     */
    data class CallInstructorRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("breakout_room_id")
        val breakoutRoomId: Long? = null,
        @SerializedName("raise")
        val raise: Boolean? = null
    ) : BreakoutPayload()

    /**
     * JOIN_BREAKOUT_ROOM request, sent to the main room: userId has joined breakoutRoomId
     */
    data class JoinBreakoutRoomRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("breakout_room_id")
        val breakoutRoomId: Long? = null
    ) : BreakoutPayload()
}
