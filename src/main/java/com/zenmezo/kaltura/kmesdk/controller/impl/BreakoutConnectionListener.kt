/*
 * Reacts to the breakout-room websocket's lifecycle on behalf of a KmeRoomControllerImpl. When the
 * socket opens, it registers for room state, subscribes the internal modules, joins the breakout
 * room, drops peer connections and reports the join to the main room socket. Failures and closes
 * become a KmeRoomUnavailableReason passed to the room module's state listener, and a final close
 * also releases the breakout Koin scope.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.util.messages.buildJoinBorMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildJoinRoomMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeWSConnectionListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.KmeRoomUnavailableReason
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketCode
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import java.net.UnknownHostException

internal class BreakoutConnectionListener(
    private val controller: KmeRoomControllerImpl
) : IKmeWSConnectionListener {

    override fun onOpen() {
        // Registered before the join message below is sent, so any ROOM_STATE message that follows
        // the join already finds the handler in place.
        controller.messageManager.listen(
            controller.roomStateHandler,
            KmeMessageEvent.ROOM_STATE,
            priority = KmeMessagePriority.NORMAL
        )
        controller.subscribeInternalModules()
        controller.send(
            buildJoinRoomMessage(
                roomId = controller.internalDataModule.breakoutRoomId,
                companyId = controller.internalDataModule.companyId
            )
        )
        controller.peerConnectionModule.disconnectAll()
        // Tell the main room that the current user has joined the breakout room
        controller.mainRoomSocketModule.send(
            buildJoinBorMessage(
                roomId = controller.internalDataModule.mainRoomId,
                companyId = controller.internalDataModule.companyId,
                userId = controller.userController.currentUserInfo?.userId,
                breakoutRoomUserId = controller.internalDataModule.breakoutRoomId
            )
        )
    }

    override fun onFailure(throwable: Throwable, isReconnect: Boolean) {
        // Branch order matters: an UnknownHostException raised during a reconnect yields
        // SOCKET_RECONNECTION_FAILURE, not NO_CONNECTION.
        val reason = when {
            isReconnect -> KmeRoomUnavailableReason.SOCKET_RECONNECTION_FAILURE
            throwable is UnknownHostException -> KmeRoomUnavailableReason.NO_CONNECTION
            else -> KmeRoomUnavailableReason.SOCKET_FAILURE
        }

        // With no listener set, the failure is dropped without being reported.
        controller.roomModule.roomStateListener
            ?.onRoomUnavailable(reason, throwable)
    }

    override fun onClosing(code: Int, reason: String) {
        // Only the token-expired code is told apart, and the reason text is ignored; any other
        // code, such as a normal close, gives SOCKET_CLOSING.
        val controllerReason = when (code) {
            KmeWebSocketCode.CLOSE_TOKEN_EXPIRED.code ->
                KmeRoomUnavailableReason.SOCKET_CLOSING_TOKEN_EXPIRED
            else ->
                KmeRoomUnavailableReason.SOCKET_CLOSING
        }
        controller.roomModule.roomStateListener
            ?.onRoomUnavailable(controllerReason, null)
    }

    override fun onClosed(code: Int, reason: String) {
        controller.roomModule.roomStateListener
            ?.onRoomUnavailable(KmeRoomUnavailableReason.SOCKET_CLOSED, null)
        // The listener is notified first, and the breakout scope is released only after that.
        controller.releaseScope(getScope(KmeKoinScope.BOR_MODULES))
    }
}
