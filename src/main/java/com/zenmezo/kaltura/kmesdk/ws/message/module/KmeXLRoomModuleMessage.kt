package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeXlRoomStatus

/**
 * The covariant bound lets a message with any XLRoomPayload subtype be used as a
 * KmeXLRoomModuleMessage<XLRoomPayload>.
 */
class KmeXLRoomModuleMessage<out T : KmeXLRoomModuleMessage.XLRoomPayload> : KmeMessage<T>() {

    /**
     * Base class for the XL room payload
     */
    open class XLRoomPayload : KmeMessage.Payload() {
        /**
         * Gson matches this key case-sensitively.
         */
        @SerializedName("XLRoomStatus")
        var status: KmeXlRoomStatus? = null
            /**
             * Callers can only read the status, while Gson still fills it by reflection on the
             * field.
             */
            private set
    }

    /**
     * Get the XL room state payload
     */
    class XLRoomGetStatePayload(
        @SerializedName("room_id")
        val roomId: Long,
        @SerializedName("company_id")
        val companyId: Long
    ) : XLRoomPayload()

    /**
     * The state of the XL room
     */
    class XLRoomStatePayload : XLRoomPayload()

    /**
     * The XL room is initialized
     */
    class XLRoomInitPayload : XLRoomPayload()

    /**
     * The XL room is ready
     */
    class XLRoomReadyPayload : XLRoomPayload()

    /**
     * The XL room is finished
     */
    class XLRoomFinishedPayload : XLRoomPayload()
}
