package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeStreamingModuleMessage] class for streaming socket messages with [StreamingPayload]
 */
class KmeStreamingModuleMessage<out T : KmeStreamingModuleMessage.StreamingPayload> : KmeMessage<T>() {

    /**
     * Base streaming payload
     */
    open class StreamingPayload : KmeMessage.Payload()

    /**
     * USER_STARTED_TO_PUBLISH payload
     */
    data class StartedPublishPayload(
        @SerializedName("user_id")
        val userId: String? = null,
        @SerializedName("streams")
        val streams: List<PublisherStream>? = null
    ) : StreamingPayload()

    /**
     * SDP_ANSWER_TO_PUBLISHER payload. userId is the publisher's id, or "<id>_desk" for a screen
     * share.
     */
    data class SdpAnswerToPublisherPayload(
        @SerializedName("user_id")
        val userId: String? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null,
        @SerializedName("sdp_answer")
        val sdpAnswer: String? = null,
        @SerializedName("media_server_ip")
        val mediaServerIP: String? = null,
        @SerializedName("ms_session_id")
        val msSessionId: Long? = null,
        @SerializedName("ms_handle_id")
        val msHandleId: Long? = null
    ) : StreamingPayload()

    /**
     * SDP_OFFER_FOR_VIEWER payload
     */
    data class SdpOfferToViewerPayload(
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null,
        @SerializedName("sdp_offer")
        val sdpOffer: String? = null,
        @SerializedName("media_server_ip")
        val mediaServerIP: String? = null,
        @SerializedName("ms_session_id")
        val msSessionId: Long? = null,
        @SerializedName("ms_handle_id")
        val msHandleId: Long? = null
    ) : StreamingPayload()
}
