/*
 * Defines the Gson-mapped payloads of participant socket messages. They are nested in a message
 * class whose type parameter is bounded to ParticipantsPayload, so each message carries exactly
 * one of them. Event payloads describe joins, departures, raised hands, media state, mute-all and
 * moderator changes. Request payloads carry room_id and company_id with the acting or target user.
 * Event and request types reuse the same wire keys, such as target_user_id, media_state_type,
 * state_value and is_raise. Every constructor parameter is nullable with a null default, so Kotlin
 * emits a no-argument constructor for each class and a key missing from the JSON leaves its field
 * null instead of failing the parse.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRaiseHandReasonType

/**
 * [KmeParticipantsModuleMessage] class for participant socket messages with [ParticipantsPayload]
 */
class KmeParticipantsModuleMessage<out T : KmeParticipantsModuleMessage.ParticipantsPayload> : KmeMessage<T>() {

    /**
     * Base participants payload
     */
    open class ParticipantsPayload : KmeMessage.Payload()

    /**
     * NEW_USER_JOINED: [participant] entered the room
     */
    data class ParticipantJoinedPayload(
        @SerializedName("participant")
        val participant: KmeParticipant? = null
    ) : ParticipantsPayload()

    /**
     * USER_LEFT_ROOM: [userId] left the room or was removed from it
     */
    data class ParticipantLeftPayload(
        @SerializedName("user_id")
        val userId: Long? = null
    ) : ParticipantsPayload()

    /**
     * USER_HAND_RAISED payload. userId raised or lowered the hand of targetUserId.
     */
    data class UserRaiseHandPayload(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("target_user_id")
        val targetUserId: Long? = null,
        @SerializedName("is_raise")
        val isRaise: Boolean? = null,
        @SerializedName("raise_type")
        val raiseType: KmeRaiseHandReasonType? = null
    ) : ParticipantsPayload()

    /**
     * USER_MEDIA_STATE_CHANGED and PARTICIPANT_MUTED payload. It is also built locally, with the
     * constructor names type and state, to sync NR3 stream states into the participant module.
     * KmeNewInfraChangeMediaStateAdapter maps NR3 numeric state values before parsing.
     */
    class UserMediaStateChangedPayload(
        userId: Long? = null,
        type: KmeMediaStateType? = null,
        state: KmeMediaDeviceState? = null
    ) : ParticipantsPayload() {
        /**
         * The constructor takes plain parameters, not properties, so the names used when building
         * this payload locally (type, state) can differ from the property names and the wire keys.
         * Each parameter is copied once into its property here, and the annotation binds the
         * property to the JSON key.
         */
        @SerializedName("user_id")
        var userId: Long? = userId
            /**
             * The private setter keeps the value fixed after construction for code outside the
             * class. Gson writes the backing field directly by reflection, so parsing still fills
             * it.
             */
            private set
        /**
         * Built locally as UserMediaStateChangedPayload(userId = 7, type = t, state = s), this
         * property holds t and serializes under media_state_type. That is the same key
         * ChangeMediaStateRequestPayload and AllParticipantsMutedPayload use, so all three map the
         * media kind alike.
         */
        @SerializedName("media_state_type")
        var mediaStateType: KmeMediaStateType? = type
            private set
        /**
         * The state_value key matches AllParticipantsMutedPayload and
         * ChangeMediaStateRequestPayload, so a single-user change and a mute of everyone report
         * the device state under one name. If the key is absent, this stays at the constructor's
         * value, null by default.
         */
        @SerializedName("state_value")
        var stateValue: KmeMediaDeviceState? = state
            /**
             * Like the other two properties, this setter is closed to outside callers. Code that
             * needs a different state builds a new payload through the constructor rather than
             * changing this one.
             */
            private set
    }

    /**
     * USER_MEDIA_STATE_INIT payload
     */
    data class UserMediaStateInitPayload(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("mic_state")
        val micState: KmeMediaDeviceState? = null,
        @SerializedName("webcam_state")
        val webcamState: KmeMediaDeviceState? = null,
        @SerializedName("live_media_state")
        val liveMediaState: KmeMediaDeviceState? = null
    ) : ParticipantsPayload()

    /**
     * ALL_PARTICIPANTS_MUTED payload
     */
    data class AllParticipantsMutedPayload(
        @SerializedName("media_state_type")
        val mediaStateType: KmeMediaStateType? = null,
        @SerializedName("state_value")
        val stateValue: KmeMediaDeviceState? = null
    ) : ParticipantsPayload()

    /**
     * SET_PARTICIPANT_MODERATOR payload. Callers read the flag both as the property and as
     * isModerator().
     */
    data class SetParticipantModerator(
        @SerializedName("target_user_id")
        val targetUserId: Long? = null,
        @SerializedName("is_moderator")
        @get:JvmName("getModerator")
        val isModerator: Boolean? = null
    ) : ParticipantsPayload() {

        fun isModerator(): Boolean? = isModerator
    }

    /**
     * MEDIA_INIT request: the user's initial device states when joining the stage
     */
    data class MediaInitRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("live_media_state")
        val liveMediaState: KmeMediaDeviceState? = null,
        @SerializedName("mic_state")
        val micState: KmeMediaDeviceState? = null,
        @SerializedName("webcam_state")
        val webcamState: KmeMediaDeviceState? = null,
        @SerializedName("is_live")
        val isLive: Boolean? = null
    ) : ParticipantsPayload()

    /**
     * CHANGE_MEDIA_STATE request
     */
    data class ChangeMediaStateRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("media_state_type")
        val mediaStateType: KmeMediaStateType? = null,
        @SerializedName("state_value")
        val stateValue: KmeMediaDeviceState? = null
    ) : ParticipantsPayload()

    /**
     * RAISE_HAND request: userId raises or lowers the hand of targetUserId
     */
    data class RaiseHandRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("target_user_id")
        val targetUserId: Long? = null,
        @SerializedName("is_raise")
        val isRaise: Boolean? = null,
        @SerializedName("raise_type")
        val raiseType: KmeRaiseHandReasonType? = null
    ) : ParticipantsPayload()

    /**
     * ALL_HANDS_DOWN request
     */
    data class AllHandsDownRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null
    ) : ParticipantsPayload()

    /**
     * REMOVE_PARTICIPANT request: userId removes targetUserId from the room
     */
    data class RemoveParticipantRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("target_user_id")
        val targetUserId: Long? = null
    ) : ParticipantsPayload()

    /**
     * SET_MODERATOR request
     */
    data class SetModeratorRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("target_user_id")
        val targetUserId: Long? = null,
        @SerializedName("is_moderator")
        val isModerator: Boolean? = null
    ) : ParticipantsPayload()

    /**
     * MUTE_ALL_PARTICIPANTS request: userId mutes the given device of everyone
     */
    data class MuteAllParticipantsRequestPayload(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("media_state_type")
        val mediaStateType: KmeMediaStateType? = null
    ) : ParticipantsPayload()

    /**
     * MUTE_PARTICIPANT request: mutes one device of targetUserId
     */
    data class MuteParticipantRequestPayload(
        @SerializedName("target_user_id")
        val targetUserId: Long? = null,
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("media_state_type")
        val mediaStateType: KmeMediaStateType? = null
    ) : ParticipantsPayload()
}
