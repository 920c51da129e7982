package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeVideoModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeXLRoomModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

/**
 * Joins the room again with the [password] that ROOM_HAS_PASSWORD asked for.
 */
fun buildJoinRoomMessage(
    roomId: Long,
    companyId: Long,
    password: String
): KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.JoinRoomRequestPayload> =
    KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.JoinRoomRequestPayload>().apply {
        module = KmeMessageModule.ROOM_INIT
        name = KmeMessageEvent.JOIN_ROOM
        payload = KmeRoomInitModuleMessage.JoinRoomRequestPayload(roomId, companyId, password)
    }

/**
 * The user leaves the room's session; the others stay.
 */
fun buildEndSessionMessage(
    roomId: Long,
    companyId: Long
): KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.EndSessionRequestPayload> =
    KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.EndSessionRequestPayload>().apply {
        module = KmeMessageModule.ROOM_INIT
        name = KmeMessageEvent.END_SESSION
        payload = KmeRoomInitModuleMessage.EndSessionRequestPayload(roomId, companyId)
    }

/**
 * The host ends the session for every participant of the room.
 */
fun buildEndSessionForEveryoneMessage(
    roomId: Long,
    companyId: Long
): KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.EndSessionRequestPayload> =
    KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.EndSessionRequestPayload>().apply {
        module = KmeMessageModule.ROOM_INIT
        name = KmeMessageEvent.END_SESSION_FOR_EVERYONE
        payload = KmeRoomInitModuleMessage.EndSessionRequestPayload(roomId, companyId)
    }

/**
 * Asks for the XL room state; the answer comes as XL_ROOM_STATE.
 */
fun buildGetXlRoomStateMessage(
    roomId: Long,
    companyId: Long
): KmeXLRoomModuleMessage<KmeXLRoomModuleMessage.XLRoomGetStatePayload> =
    KmeXLRoomModuleMessage<KmeXLRoomModuleMessage.XLRoomGetStatePayload>().apply {
        module = KmeMessageModule.XL_ROOM
        name = KmeMessageEvent.GET_XL_ROOM_STATE
        payload = KmeXLRoomModuleMessage.XLRoomGetStatePayload(roomId, companyId)
    }

/**
 * Puts the content at [url] on the room's stage. The socket belongs to one room, so the payload
 * names no room.
 */
fun buildSetActiveContentMessage(
    contentType: KmeContentType,
    url: String
): KmeActiveContentModuleMessage<KmeActiveContentModuleMessage.SetActiveContentPayload> =
    KmeActiveContentModuleMessage<KmeActiveContentModuleMessage.SetActiveContentPayload>().apply {
        module = KmeMessageModule.ACTIVE_CONTENT
        name = KmeMessageEvent.SET_ACTIVE_CONTENT
        payload = KmeActiveContentModuleMessage.SetActiveContentPayload(
            metadata = KmeActiveContentModuleMessage.ActiveContentPayload.Metadata(url = url),
            contentType = contentType
        )
    }

/**
 * Asks for the state of the shared media's player; the answer comes as SYNC_PLAYER_STATE.
 */
fun buildGetPlayerStateMessage(
    roomId: Long,
    companyId: Long
): KmeVideoModuleMessage<KmeVideoModuleMessage.GetPlayerStatePayload> =
    KmeVideoModuleMessage<KmeVideoModuleMessage.GetPlayerStatePayload>().apply {
        module = KmeMessageModule.VIDEO
        name = KmeMessageEvent.GET_PLAYER_STATE
        payload = KmeVideoModuleMessage.GetPlayerStatePayload(explicitRequest = true).also {
            it.roomId = roomId
            it.companyId = companyId
        }
    }
