package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.room.KmeRoomMetaData

/**
 * [KmeRoomInitModuleMessage] class for room init socket messages with [RoomInitPayload]
 */
class KmeRoomInitModuleMessage<out T : KmeRoomInitModuleMessage.RoomInitPayload> : KmeMessage<T>() {

    /**
     * Base room init payload
     */
    open class RoomInitPayload : KmeMessage.Payload()

    /**
     * ROOM_STATE payload
     */
    data class RoomStatePayload(
        @SerializedName("meta_data")
        val metaData: KmeRoomMetaData? = null,
        @SerializedName("participants")
        val participants: List<KmeParticipant>? = null
    ) : RoomInitPayload()

    /**
     * Payload of AWAIT_INSTRUCTOR_APPROVAL, USER_APPROVED_BY_INSTRUCTOR and
     * USER_REJECTED_BY_INSTRUCTOR; userId is the user the banner is for
     */
    data class ApprovalPayload(
        @SerializedName("user_id")
        val userId: Long? = null
    ) : RoomInitPayload()

    /**
     * An instructor is connected to the room
     */
    class AnyInstructorsIsConnectedToRoomPayload : RoomInitPayload()

    /**
     * No instructor is connected to the room
     */
    class InstructorIsOfflinePayload : RoomInitPayload()

    /**
     * The room has reached its participant limit
     */
    class RoomParticipantLimitReachedPayload : RoomInitPayload()

    /**
     * JOIN_ROOM request; password answers ROOM_HAS_PASSWORD and is left out when null
     */
    data class JoinRoomRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("password")
        val password: String? = null
    ) : RoomInitPayload()

    /**
     * END_SESSION (the user leaves) and END_SESSION_FOR_EVERYONE (the host ends the session)
     * requests
     */
    data class EndSessionRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null
    ) : RoomInitPayload()
}
