package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeBreakoutRoomMessageType

/**
 * Breakout rooms of the main room: their state, the current user's assignment, and the moves
 * between rooms that the app makes when told through [IKmeBreakoutEvents].
 */
interface IKmeBreakoutModule : IKmeModule {

    /**
     * True while breakout rooms run
     */
    val isActive: Boolean

    /**
     * The breakout rooms and the users assigned to them; null while none run
     */
    val breakoutState: KmeBreakoutModuleMessage.BreakoutRoomState?

    /**
     * The breakout room the current user is assigned to; null when in the main room
     */
    val assignedBreakoutRoom: KmeBreakoutModuleMessage.BreakoutRoom?

    /**
     * Starts following the breakout messages of the main room
     */
    fun subscribe()

    /**
     * Sets the listener of breakout events. Only one is kept; a later call replaces it.
     *
     * @param listener [IKmeBreakoutEvents]
     */
    fun setEventsListener(listener: IKmeBreakoutEvents)

    /**
     * Asks to move the current user to a breakout room. The move is made when the room's new
     * state comes back ([IKmeBreakoutEvents.onBreakoutRoomStart] with selfAssigned true).
     *
     * @param breakoutRoomId the breakout room, or the main room's id to go back to the main room
     */
    fun assignSelfToBor(breakoutRoomId: Long)

    /**
     * Calls the instructor to the current user's breakout room, or cancels the call when this user
     * made it.
     */
    fun callToInstructor()

    /**
     * What happens to the breakout rooms, as the app needs to know it
     */
    interface IKmeBreakoutEvents {

        /**
         * The user is about to change rooms: the publisher's media state should be saved
         */
        fun onBreakoutSaveMediaState()

        /**
         * The current user should join a breakout room
         *
         * @param roomId the breakout room's id
         * @param roomAlias the breakout room's alias
         * @param selfAssigned true when the user chose the room
         */
        fun onBreakoutRoomStart(roomId: Long, roomAlias: String, selfAssigned: Boolean)

        /**
         * The current user should go back to the main room: breakout rooms ended, or the user was
         * moved back
         */
        fun onBreakoutRoomStop()

        /**
         * The hand of a breakout room was raised to call the instructor, or lowered
         *
         * @param roomId is the identifier of the breakout room
         * @param userId is the identifier of a user that raised hand; null when lowered
         */
        fun onBreakoutCallInstructor(roomId: Long, userId: Long?)

        /**
         * Instructor message sent to the breakout rooms
         *
         * @param messageType specifies the type of the message
         * @param messageMetadata contains metadata for a message
         */
        fun onBreakoutInstructorMessage(
            messageType: KmeBreakoutRoomMessageType,
            messageMetadata: KmeBreakoutModuleMessage.BreakoutMessageMetadata
        )

        /**
         * The instructor gave the breakout rooms more time
         */
        fun onBreakoutTimeExtended()

        /**
         * The rooms or the assignments changed; [breakoutState] holds the new state
         */
        fun onBreakoutRoomStateChanged()
    }
}
