package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage

fun buildJoinRoomMessage(
    roomId: Long,
    companyId: Long
): KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.JoinRoomRequestPayload> =
    KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.JoinRoomRequestPayload>().apply {
        module = KmeMessageModule.ROOM_INIT
        name = KmeMessageEvent.JOIN_ROOM
        payload = KmeRoomInitModuleMessage.JoinRoomRequestPayload(roomId, companyId)
    }

/**
 * Sent over the main room socket: [userId] has joined the breakout room [breakoutRoomUserId].
 */
fun buildJoinBorMessage(
    roomId: Long,
    companyId: Long,
    userId: Long?,
    breakoutRoomUserId: Long
): KmeBreakoutModuleMessage<KmeBreakoutModuleMessage.JoinBreakoutRoomRequestPayload> =
    KmeBreakoutModuleMessage<KmeBreakoutModuleMessage.JoinBreakoutRoomRequestPayload>().apply {
        module = KmeMessageModule.BREAKOUT
        name = KmeMessageEvent.JOIN_BREAKOUT_ROOM
        payload = KmeBreakoutModuleMessage.JoinBreakoutRoomRequestPayload(
            roomId,
            companyId,
            userId,
            breakoutRoomUserId
        )
    }

/**
 * Sent over the main room socket: [userId] moves to the breakout room [breakoutRoomId], or back to
 * the main room when it is [roomId].
 */
fun buildSelfAssignToBorMessage(
    roomId: Long,
    companyId: Long,
    userId: Long?,
    breakoutRoomId: Long
): KmeBreakoutModuleMessage<KmeBreakoutModuleMessage.SelfAssignRequestPayload> =
    KmeBreakoutModuleMessage<KmeBreakoutModuleMessage.SelfAssignRequestPayload>().apply {
        module = KmeMessageModule.BREAKOUT
        name = KmeMessageEvent.SELF_ASSIGN_TO_BREAKOUT_ROOM
        payload = KmeBreakoutModuleMessage.SelfAssignRequestPayload(roomId, companyId, userId, breakoutRoomId)
    }

/**
 * Sent over the main room socket: [userId] raises ([raise] true) or lowers the hand of the
 * breakout room [breakoutRoomId] to call the instructor.
 */
fun buildCallBorInstructorMessage(
    roomId: Long,
    companyId: Long,
    userId: Long?,
    breakoutRoomId: Long,
    raise: Boolean
): KmeBreakoutModuleMessage<KmeBreakoutModuleMessage.CallInstructorRequestPayload> =
    KmeBreakoutModuleMessage<KmeBreakoutModuleMessage.CallInstructorRequestPayload>().apply {
        module = KmeMessageModule.BREAKOUT
        name = KmeMessageEvent.CALL_BREAKOUT_INSTRUCTOR
        payload = KmeBreakoutModuleMessage.CallInstructorRequestPayload(roomId, companyId, userId, breakoutRoomId, raise)
    }

fun buildSetPresenterMessage(
    roomId: Long,
    companyId: Long,
    presenterId: Long?
): KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.SetPresenterRequestPayload> =
    KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.SetPresenterRequestPayload>().apply {
        module = KmeMessageModule.ROOM_SETTINGS
        name = KmeMessageEvent.SET_PRESENTER
        payload = KmeRoomSettingsModuleMessage.SetPresenterRequestPayload(roomId, companyId, presenterId)
    }
