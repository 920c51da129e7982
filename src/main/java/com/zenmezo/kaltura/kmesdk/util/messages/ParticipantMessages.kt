package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRaiseHandReasonType

/**
 * [mediaStateType] is the state of the user's live media (LIVE_INIT or UNLIVE), sent as
 * live_media_state like in USER_MEDIA_STATE_INIT.
 */
fun buildMediaInitMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    mediaStateType: KmeMediaDeviceState,
    micState: KmeMediaDeviceState,
    camState: KmeMediaDeviceState,
    isLive: Boolean
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.MediaInitRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.MediaInitRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.MEDIA_INIT
        payload = KmeParticipantsModuleMessage.MediaInitRequestPayload(
            roomId,
            companyId,
            userId,
            mediaStateType,
            micState,
            camState,
            isLive
        )
    }

fun buildChangeMediaStateMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    mediaStateType: KmeMediaStateType,
    mediaStateValue: KmeMediaDeviceState
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.ChangeMediaStateRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.ChangeMediaStateRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.CHANGE_MEDIA_STATE
        payload = KmeParticipantsModuleMessage.ChangeMediaStateRequestPayload(
            roomId,
            companyId,
            userId,
            mediaStateType,
            mediaStateValue
        )
    }

/**
 * An ask-to-join hand: the same request as [buildRaiseHandMessage] with raise type ASK_TO_JOIN.
 */
fun buildRaiseHandForJoinMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    targetUserId: Long,
    raised: Boolean
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.RaiseHandRequestPayload> =
    buildRaiseHandMessage(roomId, companyId, userId, targetUserId, raised).apply {
        payload = payload?.copy(raiseType = KmeRaiseHandReasonType.ASK_TO_JOIN)
    }

fun buildRaiseHandMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    targetUserId: Long,
    raised: Boolean
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.RaiseHandRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.RaiseHandRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.RAISE_HAND
        payload = KmeParticipantsModuleMessage.RaiseHandRequestPayload(
            roomId,
            companyId,
            userId,
            targetUserId,
            raised
        )
    }

fun buildAllHandsDownMessage(
    roomId: Long,
    companyId: Long
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.AllHandsDownRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.AllHandsDownRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.ALL_HANDS_DOWN
        payload = KmeParticipantsModuleMessage.AllHandsDownRequestPayload(roomId, companyId)
    }

fun buildRemoveParticipantMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    targetUserId: Long
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.RemoveParticipantRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.RemoveParticipantRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.REMOVE_PARTICIPANT
        payload = KmeParticipantsModuleMessage.RemoveParticipantRequestPayload(
            roomId,
            companyId,
            userId,
            targetUserId
        )
    }

fun buildSetModeratorMessage(
    roomId: Long,
    companyId: Long,
    targetUserId: Long,
    isModerator: Boolean
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.SetModeratorRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.SetModeratorRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.SET_MODERATOR
        payload = KmeParticipantsModuleMessage.SetModeratorRequestPayload(
            roomId,
            companyId,
            targetUserId,
            isModerator
        )
    }

fun buildMuteAllParticipantsMessage(
    userId: Long,
    roomId: Long,
    companyId: Long,
    mediaStateType: KmeMediaStateType
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.MuteAllParticipantsRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.MuteAllParticipantsRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.MUTE_ALL_PARTICIPANTS
        payload = KmeParticipantsModuleMessage.MuteAllParticipantsRequestPayload(
            userId,
            roomId,
            companyId,
            mediaStateType
        )
    }

fun buildMuteDeviceMessage(
    targetUserId: Long,
    roomId: Long,
    companyId: Long,
    mediaStateType: KmeMediaStateType
): KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.MuteParticipantRequestPayload> =
    KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.MuteParticipantRequestPayload>().apply {
        module = KmeMessageModule.ROOM_PARTICIPANTS
        name = KmeMessageEvent.MUTE_PARTICIPANT
        payload = KmeParticipantsModuleMessage.MuteParticipantRequestPayload(
            targetUserId,
            roomId,
            companyId,
            mediaStateType
        )
    }
