package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType

/**
 * The participants of the room, kept up to date from the room socket.
 */
interface IKmeParticipantModule : IKmeModule {

    /**
     * Registers [listener] for participant changes. Adding the same listener twice has no effect.
     */
    fun addListener(listener: KmeParticipantListener)

    /**
     * Unregisters [listener]. Removing one that was never added has no effect.
     */
    fun removeListener(listener: KmeParticipantListener)

    /**
     * Finds a participant of the active room.
     *
     * @return the participant, or null when [id] is null or no such participant is in the room
     */
    fun getParticipant(id: Long?): KmeParticipant?

    /**
     * @return a copy of the participants of room [roomId] in joining order; empty for an unknown
     * room
     */
    fun getParticipants(roomId: Long): List<KmeParticipant>

    /**
     * @return the participants of room [roomId], the most recently unmuted first
     */
    fun getSortedParticipants(roomId: Long): List<KmeParticipant>

    /**
     * @return the number of participants in the active room
     */
    fun getParticipantsSize(): Int

    /**
     * Asks the server to raise or lower the current user's hand.
     */
    fun raiseHand(isRaise: Boolean)

    /**
     * Asks the server to change a device state of [userId].
     */
    fun changeMediaState(
        roomId: Long,
        companyId: Long,
        userId: Long,
        mediaStateType: KmeMediaStateType,
        stateValue: KmeMediaDeviceState
    )

    /**
     * Hears participant changes. Callbacks arrive on the thread the change was made on, which is
     * the main thread for socket messages.
     */
    interface KmeParticipantListener {

        /**
         * The room state arrived and the participant list of the room was rebuilt
         */
        fun onParticipantsLoaded(participants: List<KmeParticipant>)

        /**
         * The order given by getSortedParticipants changed; [participants] is the new order
         */
        fun onParticipantsSortingChanged(participants: List<KmeParticipant>)

        /**
         * A field of [participant] changed
         */
        fun onParticipantChanged(participant: KmeParticipant)

        /**
         * A device state of [userId] changed. The values are those of the socket message, so any
         * of them may be null.
         */
        fun onParticipantMediaStateChanged(
            userId: Long?,
            device: KmeMediaStateType?,
            stateValue: KmeMediaDeviceState?
        )

        fun onParticipantSpeakingStateChanged(participantId: Long, isSpeaking: Boolean)

        /**
         * [targetUserId] asked to join the stage ([isRaise] true) or the request was withdrawn
         */
        fun onUserAskedToJoin(targetUserId: Long, isRaise: Boolean)

        fun onUserHandRaised(targetUserId: Long, isRaise: Boolean)

        /**
         * A moderator put every hand down
         */
        fun onUpdateAllHandsDown()

        /**
         * A dial-in participant joined
         */
        fun onDialAdded(participant: KmeParticipant)

        fun onParticipantJoined(userId: Long)

        fun onParticipantRemoved(userId: Long)
    }
}
