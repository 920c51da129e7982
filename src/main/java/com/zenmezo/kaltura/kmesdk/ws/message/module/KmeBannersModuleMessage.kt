package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeBannersModuleMessage] class for room banner socket messages with [BannersPayload]
 */
class KmeBannersModuleMessage<out T : KmeBannersModuleMessage.BannersPayload> : KmeMessage<T>() {

    /**
     * Base banners payload, also the payload of ROOM_HAS_PASSWORD
     */
    open class BannersPayload : KmeMessage.Payload()

    /**
     * The room password status was received
     */
    class RoomPasswordStatusReceivedPayload : BannersPayload()
}
