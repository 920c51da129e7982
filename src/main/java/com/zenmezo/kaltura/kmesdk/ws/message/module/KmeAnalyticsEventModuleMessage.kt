package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeAnalyticsEventModuleMessage] class for socket messages with [AnalyticsEventPayload]
 */
class KmeAnalyticsEventModuleMessage<out T : KmeAnalyticsEventModuleMessage.AnalyticsEventPayload> : KmeMessage<T>() {

    /**
     * Base analytics payload. analyticsId is the room session id sent with GOT_ROOM_SESSION_ID.
     */
    open class AnalyticsEventPayload : KmeMessage.Payload() {
        @SerializedName("analytics_id")
        var analyticsId: String? = null
            private set
    }
}
