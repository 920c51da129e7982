package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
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

    /**
     * SET_TERMS_AGREEMENT request: the user agrees to the room's terms or rejects them
     */
    data class SetTermsAgreementRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("agree")
        val agree: Boolean? = null
    ) : BannersPayload()
}
