package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStreamingModuleMessage

fun buildStartPublishingMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    sdpType: String,
    sdp: String
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.PublishRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.PublishRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.START_PUBLISHING
        payload = KmeStreamingModuleMessage.PublishRequestPayload(roomId, companyId, userId, sdpType, sdp)
    }

fun buildStartScreenShareMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    sdpType: String,
    sdp: String
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.PublishRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.PublishRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.START_SCREEN_SHARE
        payload = KmeStreamingModuleMessage.PublishRequestPayload(roomId, companyId, userId, sdpType, sdp)
    }

fun buildStartViewingMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    requestedUserIdStream: String,
    simulcastLayer: KmeSimulcastViewLayer
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.StartViewingRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.StartViewingRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.START_VIEWING
        payload = KmeStreamingModuleMessage.StartViewingRequestPayload(
            roomId,
            companyId,
            userId,
            requestedUserIdStream,
            simulcastLayer
        )
    }

fun buildAnswerFromViewerMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    sdpType: String,
    sdp: String,
    requestedUserIdStream: String,
    mediaServerId: String
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.AnswerFromViewerRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.AnswerFromViewerRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.ANSWER_FROM_VIEWER
        payload = KmeStreamingModuleMessage.AnswerFromViewerRequestPayload(
            roomId,
            companyId,
            userId,
            sdpType,
            sdp,
            requestedUserIdStream,
            mediaServerId
        )
    }

fun buildGatheringPublishDoneMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    mediaServerId: String,
    isExtraPublisher: Boolean
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.GatheringPublishDoneRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.GatheringPublishDoneRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.GATHERING_PUBLISH_DONE
        payload = KmeStreamingModuleMessage.GatheringPublishDoneRequestPayload(
            roomId,
            companyId,
            userId,
            mediaServerId,
            isExtraPublisher
        )
    }

fun buildGatheringViewDoneMessage(
    roomId: Long,
    companyId: Long,
    userId: Long,
    requestedUserIdStream: String,
    mediaServerId: String
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.GatheringViewDoneRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.GatheringViewDoneRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.GATHERING_VIEW_DONE
        payload = KmeStreamingModuleMessage.GatheringViewDoneRequestPayload(
            roomId,
            companyId,
            userId,
            requestedUserIdStream,
            mediaServerId
        )
    }

fun buildChangeViewedLayerMessage(
    roomId: Long,
    companyId: Long,
    mediaServerId: String,
    requestedUserIdStream: String,
    simulcastSubStream: KmeSimulcastViewLayer,
    simulcastTemporal: KmeSimulcastViewLayer
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.ChangeViewedLayerRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.ChangeViewedLayerRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.CHANGE_VIEWED_LAYER
        payload = KmeStreamingModuleMessage.ChangeViewedLayerRequestPayload(
            roomId,
            companyId,
            mediaServerId,
            requestedUserIdStream,
            simulcastSubStream,
            simulcastTemporal
        )
    }

fun buildChangeViewedLayerVisibilityMessage(
    roomId: Long,
    companyId: Long,
    mediaServerId: String,
    requestedUserIdStream: String,
    userIdStream: String,
    isEnabled: Boolean,
    userId: Long
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.ChangeViewedLayerVisibilityRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.ChangeViewedLayerVisibilityRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.CHANGE_VIEWED_LAYER_VISIBILITY
        payload = KmeStreamingModuleMessage.ChangeViewedLayerVisibilityRequestPayload(
            roomId,
            companyId,
            mediaServerId,
            requestedUserIdStream,
            userIdStream,
            isEnabled,
            userId
        )
    }

fun buildPublisherIceFailure(
    userId: Long,
    mediaServerId: Long,
    isScreenShare: Boolean,
    roomId: Long
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.PublisherIceFailureRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.PublisherIceFailureRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.PUBLISHER_ICE_FAILURE
        payload = KmeStreamingModuleMessage.PublisherIceFailureRequestPayload(
            userId,
            mediaServerId,
            isScreenShare,
            roomId
        )
    }

fun buildViewerIceFailure(
    userId: Long,
    mediaServerId: Long,
    requestedUserIdStream: String
): KmeStreamingModuleMessage<KmeStreamingModuleMessage.ViewerIceFailureRequestPayload> =
    KmeStreamingModuleMessage<KmeStreamingModuleMessage.ViewerIceFailureRequestPayload>().apply {
        module = KmeMessageModule.STREAMING
        name = KmeMessageEvent.VIEWER_ICE_FAILURE
        payload = KmeStreamingModuleMessage.ViewerIceFailureRequestPayload(
            userId,
            mediaServerId,
            requestedUserIdStream
        )
    }
