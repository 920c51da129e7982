package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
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

    /**
     * START_PUBLISHING and START_SCREEN_SHARE request: userId offers its stream
     */
    data class PublishRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("sdp_type")
        val sdpType: String? = null,
        @SerializedName("sdp")
        val sdp: String? = null
    ) : StreamingPayload()

    /**
     * START_VIEWING request: userId asks to view requestedUserIdStream
     */
    data class StartViewingRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null,
        @SerializedName("simulcast_layer")
        val simulcastLayer: KmeSimulcastViewLayer? = null
    ) : StreamingPayload()

    /**
     * ANSWER_FROM_VIEWER request: userId answers the offer for requestedUserIdStream
     */
    data class AnswerFromViewerRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("sdp_type")
        val sdpType: String? = null,
        @SerializedName("sdp")
        val sdp: String? = null,
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null
    ) : StreamingPayload()

    /**
     * GATHERING_PUBLISH_DONE request; isExtraPublisher marks the screen-share stream
     */
    data class GatheringPublishDoneRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null,
        @SerializedName("is_extra_publisher")
        val isExtraPublisher: Boolean? = null
    ) : StreamingPayload()

    /**
     * GATHERING_VIEW_DONE request
     */
    data class GatheringViewDoneRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null
    ) : StreamingPayload()

    /**
     * CHANGE_VIEWED_LAYER request: the simulcast layers to receive for requestedUserIdStream
     */
    data class ChangeViewedLayerRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null,
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null,
        @SerializedName("simulcast_sub_stream")
        val simulcastSubStream: KmeSimulcastViewLayer? = null,
        @SerializedName("simulcast_temporal")
        val simulcastTemporal: KmeSimulcastViewLayer? = null
    ) : StreamingPayload()

    /**
     * CHANGE_VIEWED_LAYER_VISIBILITY request
     */
    data class ChangeViewedLayerVisibilityRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("media_server_id")
        val mediaServerId: String? = null,
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null,
        @SerializedName("user_id_stream")
        val userIdStream: String? = null,
        @SerializedName("is_enabled")
        val isEnabled: Boolean? = null,
        @SerializedName("user_id")
        val userId: Long? = null
    ) : StreamingPayload()

    /**
     * PUBLISHER_ICE_FAILURE request
     */
    data class PublisherIceFailureRequestPayload(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("media_server_id")
        val mediaServerId: Long? = null,
        @SerializedName("is_screen_share")
        val isScreenShare: Boolean? = null,
        @SerializedName("room_id")
        val roomId: Long? = null
    ) : StreamingPayload()

    /**
     * VIEWER_ICE_FAILURE request
     */
    data class ViewerIceFailureRequestPayload(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("media_server_id")
        val mediaServerId: Long? = null,
        @SerializedName("requested_user_id_stream")
        val requestedUserIdStream: String? = null
    ) : StreamingPayload()
}
