package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeDesktopShareModuleMessage] class for desktop share socket messages with [DesktopSharePayload]
 */
class KmeDesktopShareModuleMessage<out T : KmeDesktopShareModuleMessage.DesktopSharePayload> : KmeMessage<T>() {

    /**
     * Base desktop share payload
     */
    open class DesktopSharePayload : KmeMessage.Payload()

    /**
     * DESKTOP_SHARE_STATE_UPDATED payload: who shares and whether the share is active.
     * Callers read the flag both as the property and as isActive().
     */
    data class DesktopShareStateUpdatedPayload(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("is_active")
        @get:JvmName("getActive")
        val isActive: Boolean? = null
    ) : DesktopSharePayload() {

        fun isActive(): Boolean? = isActive
    }
}
