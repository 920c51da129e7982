/*
 * Keeps the controller's roomMetadata in step with incoming messages. A ROOM_STATE message
 * replaces the metadata as a whole, while GOT_ROOM_SESSION_ID only fills in a missing session id
 * on metadata that already exists, and other events are ignored.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeAnalyticsEventModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage

internal class RoomStateMessageListener(
    private val controller: KmeRoomControllerImpl
) : IKmeMessageListener {
    override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
        when (message.name) {
            KmeMessageEvent.ROOM_STATE -> {
                // If the message is not a KmeRoomInitModuleMessage or has no payload, the as? cast
                // yields null and roomMetadata is cleared.
                controller.roomMetadata =
                    (message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.RoomStatePayload>)?.payload?.metaData
            }
            // A null or empty sessionId is overwritten and a non-empty one is kept; with no
            // metadata at all, nothing changes.
            KmeMessageEvent.GOT_ROOM_SESSION_ID -> {
                // Only fill in the session id if none is known yet
                if (
                    controller.roomMetadata?.sessionId.isNullOrEmpty()
                    && controller.roomMetadata != null
                ) {
                    // A message of another type makes the cast give null, and sessionId ends up
                    // null.
                    controller.roomMetadata?.sessionId =
                        (message as? KmeAnalyticsEventModuleMessage<KmeAnalyticsEventModuleMessage.AnalyticsEventPayload>)?.payload?.analyticsId
                }
            }
            else -> {}
        }
    }
}
