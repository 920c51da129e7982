/*
 * Tracks breakout rooms from the main room's socket messages and tells the app when the current
 * user must change rooms. subscribe registers one handler for eight breakout events. Each message
 * updates isActive, breakoutState or a room inside it, and the listener then hears a state change
 * or a specific event. moveToAssignedRoom compares the user's assignment with the room last
 * announced, so each move is reported once. assignSelfToBor and callToInstructor only send
 * requests; their results come back as breakout messages.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeBreakoutModule
import com.zenmezo.kaltura.kmesdk.module.IKmeBreakoutModule.IKmeBreakoutEvents
import com.zenmezo.kaltura.kmesdk.module.IKmeWebSocketModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.util.messages.buildCallBorInstructorMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildSelfAssignToBorMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage.BreakoutAddRoomPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage.BreakoutChangeNamePayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage.BreakoutInstructorCalledPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage.BreakoutInstructorMessagePayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage.BreakoutRoom
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage.BreakoutRoomState
import org.koin.core.inject

/**
 * Follows the breakout messages of the main room's socket (also while the user is in a breakout
 * room, whose socket is a second one) and tells the app when the current user has to change rooms.
 * Requests go to the main room's socket too.
 */
internal class KmeBreakoutModuleImpl : KmeController(), IKmeBreakoutModule {

    /**
     * The lazy initializer has no locking, so the first access should come from a single thread.
     */
    private val roomController: IKmeRoomController by lazy(LazyThreadSafetyMode.NONE, KmeRoomControllerScopeLookup(null))
    private val mainRoomSocketModule: IKmeWebSocketModule by scopedInject()
    private val userController: IKmeUserController by inject()
    private val internalDataModule: IKmeInternalDataModule by inject()

    private var listener: IKmeBreakoutEvents? = null

    override var isActive: Boolean = false
        private set

    override var breakoutState: BreakoutRoomState? = null
        private set

    /**
     * Worked out on each read: it finds the current user's assignment, then the room with that id.
     * It is null when the state, user id, assignment or room is missing. For example, assignment
     * {userId 5, breakoutRoomId 12} for user 5 gives room 12.
     */
    override val assignedBreakoutRoom: BreakoutRoom?
        get() {
            val state = breakoutState ?: return null
            val userId = userController.currentUserInfo?.userId ?: return null
            val roomId = state.assignments.firstOrNull { it?.userId == userId }?.breakoutRoomId ?: return null
            return state.breakoutRooms.firstOrNull { it?.id == roomId }
        }

    /**
     * The room the app was last told to be in (0 for the main room); null until told, when the
     * room the controller joined counts
     */
    private var targetRoomId: Long? = null

    /**
     * The room the user asked to move to, until an assignment to it arrives
     */
    private var selfAssignRoomId: Long? = null

    private val breakoutHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            // The payload is null for anything that is not a breakout module message, so every
            // branch below copes with a missing payload.
            val payload = (message as? KmeBreakoutModuleMessage<*>)?.payload
            when (message.name) {
                KmeMessageEvent.BREAKOUT_STARTED -> {
                    // Breakout is marked active even without a state payload; in that case the
                    // previous state is kept.
                    isActive = true
                    (payload as? BreakoutRoomState)?.let { breakoutState = it }
                    // Runs after the state is stored, so the assignment is read from the new
                    // state.
                    moveToAssignedRoom()
                    listener?.onBreakoutRoomStateChanged()
                }
                KmeMessageEvent.BREAKOUT_ENDED -> onBreakoutEnded()
                KmeMessageEvent.BREAKOUT_STATE_CHANGED -> {
                    (payload as? BreakoutRoomState)?.let { breakoutState = it }
                    // Assignments move the user only while breakout runs; otherwise the state is
                    // just stored.
                    if (isActive) moveToAssignedRoom()
                    listener?.onBreakoutRoomStateChanged()
                }
                KmeMessageEvent.BREAKOUT_ROOM_ADDED -> {
                    (payload as? BreakoutAddRoomPayload)?.room?.let { addRoom(it) }
                    // Listeners are told even when the payload was unusable and nothing changed.
                    listener?.onBreakoutRoomStateChanged()
                }
                KmeMessageEvent.BREAKOUT_ROOM_NAME_CHANGED -> {
                    (payload as? BreakoutChangeNamePayload)?.room?.let { renamed ->
                        findRoom(renamed.id)?.name = renamed.name
                    }
                    listener?.onBreakoutRoomStateChanged()
                }
                KmeMessageEvent.BREAKOUT_INSTRUCTOR_CALLED -> {
                    (payload as? BreakoutInstructorCalledPayload)?.let { called ->
                        val roomId = called.roomId ?: return
                        // The user id replaces the room's raised hand and clears it when null. A
                        // null roomId returns out of onMessageReceived without any event.
                        findRoom(roomId)?.raisedHandUserId = called.userId
                        listener?.onBreakoutCallInstructor(roomId, called.userId)
                    }
                }
                KmeMessageEvent.BREAKOUT_INSTRUCTOR_MESSAGE -> {
                    (payload as? BreakoutInstructorMessagePayload)?.let { instructorMessage ->
                        val type = instructorMessage.messageType ?: return
                        // Both type and metadata are required; a message missing either is dropped
                        // without telling the listener.
                        val metadata = instructorMessage.metadata ?: return
                        listener?.onBreakoutInstructorMessage(type, metadata)
                    }
                }
                KmeMessageEvent.BREAKOUT_TIME_EXTENDED -> {
                    // The state comes again with its new end
                    (payload as? BreakoutRoomState)?.let { breakoutState = it }
                    listener?.onBreakoutTimeExtended()
                }
                else -> {}
            }
        }
    }

    /**
     * Events outside these eight that still reach the handler fall into its empty else branch.
     */
    override fun subscribe() {
        roomController.listen(
            breakoutHandler,
            KmeMessageEvent.BREAKOUT_STARTED,
            KmeMessageEvent.BREAKOUT_ENDED,
            KmeMessageEvent.BREAKOUT_STATE_CHANGED,
            KmeMessageEvent.BREAKOUT_ROOM_ADDED,
            KmeMessageEvent.BREAKOUT_ROOM_NAME_CHANGED,
            KmeMessageEvent.BREAKOUT_INSTRUCTOR_CALLED,
            KmeMessageEvent.BREAKOUT_INSTRUCTOR_MESSAGE,
            KmeMessageEvent.BREAKOUT_TIME_EXTENDED,
            priority = KmeMessagePriority.NORMAL
        )
    }

    override fun setEventsListener(listener: IKmeBreakoutEvents) {
        this.listener = listener
    }

    override fun assignSelfToBor(breakoutRoomId: Long) {
        // The requested room is remembered before sending, so moveToAssignedRoom can tell that the
        // reply was chosen by the user. The request uses the main room's socket and ids even from
        // inside a breakout room.
        selfAssignRoomId = breakoutRoomId
        mainRoomSocketModule.send(
            buildSelfAssignToBorMessage(
                roomId = internalDataModule.mainRoomId,
                companyId = internalDataModule.companyId,
                userId = userController.currentUserInfo?.userId,
                breakoutRoomId = breakoutRoomId
            )
        )
    }

    /**
     * Lowers the hand when the current user raised it, else raises it (also over another user's
     * raised hand). Does nothing without an assigned breakout room.
     */
    override fun callToInstructor() {
        val room = assignedBreakoutRoom ?: return
        val roomId = room.id ?: return
        val userId = userController.currentUserInfo?.userId
        // raise is true unless the room's raised hand is this user's, so a second call lowers the
        // hand.
        mainRoomSocketModule.send(
            buildCallBorInstructorMessage(
                roomId = internalDataModule.mainRoomId,
                companyId = internalDataModule.companyId,
                userId = userId,
                breakoutRoomId = roomId,
                raise = room.raisedHandUserId != userId
            )
        )
    }

    private fun onBreakoutEnded() {
        // Read before targetRoomId is reset to 0, because afterwards this would always be false.
        val wasInBreakoutRoom = currentTargetRoomId() != 0L
        isActive = false
        breakoutState = null
        selfAssignRoomId = null
        // 0 stands for the main room, so a later assignment to the main room is not announced as a
        // move.
        targetRoomId = 0L
        // The media state is saved only when the user actually leaves a breakout room.
        // onBreakoutRoomStop is sent either way.
        if (wasInBreakoutRoom) listener?.onBreakoutSaveMediaState()
        listener?.onBreakoutRoomStop()
        listener?.onBreakoutRoomStateChanged()
    }

    /**
     * Tells the app to move when the current user's assignment differs from the room they are in
     * or were last sent to. No assignment, or one to the main room, means the main room.
     */
    private fun moveToAssignedRoom() {
        val mainRoomId = internalDataModule.mainRoomId
        val assigned = assignedBreakoutRoom
        // An assignment to the main room and no assignment both map to 0. For example, with
        // mainRoomId 100, assigned id 100 gives 0 and assigned id 12 gives 12.
        val assignedRoomId = assigned?.id?.takeIf { it != mainRoomId } ?: 0L
        // True when the assigned room, or the main room when there is no assignment, is the one
        // the user asked for. The pending request is then cleared, even if no move follows.
        val selfAssigned = selfAssignRoomId == (assigned?.id ?: mainRoomId)
        if (selfAssigned) selfAssignRoomId = null
        // Repeated state messages for the room the user is already in, or was already sent to,
        // announce nothing.
        if (assignedRoomId == currentTargetRoomId()) return

        // Recorded before the callbacks run, so the next comparison uses the new room.
        targetRoomId = assignedRoomId
        listener?.onBreakoutSaveMediaState()
        // A null assignment already gives 0. The null test also smart-casts assigned to non-null
        // in the else branch.
        if (assigned == null || assignedRoomId == 0L) {
            listener?.onBreakoutRoomStop()
        } else {
            // A null alias is passed as an empty string.
            listener?.onBreakoutRoomStart(assignedRoomId, assigned.alias.orEmpty(), selfAssigned)
        }
    }

    /**
     * Until a move has been announced, the breakout room id from the internal data module stands
     * for where the user is.
     */
    private fun currentTargetRoomId(): Long = targetRoomId ?: internalDataModule.breakoutRoomId

    private fun addRoom(room: BreakoutRoom) {
        // An empty state is created when none exists, so a room added before BREAKOUT_STARTED is
        // kept.
        val state = breakoutState ?: BreakoutRoomState().also { breakoutState = it }
        // A room whose id is already listed is not added a second time.
        if (state.breakoutRooms.none { it?.id == room.id }) state.breakoutRooms.add(room)
    }

    /**
     * Returns null when there is no state or no room has that id, so the rename and raised-hand
     * updates are silently skipped.
     */
    private fun findRoom(roomId: Long?): BreakoutRoom? =
        breakoutState?.breakoutRooms?.firstOrNull { it?.id == roomId }
}
