/*
 * Sends the room's streaming control messages over the room controller's socket, and routes two
 * incoming SDP events back to the callbacks stored by the last publish, screen-share and view
 * requests. subscribe must run first: it sets publisherId from the current user, clears the
 * "RTC_ROOM_SERVER" preference entry, and registers the private listener at high priority. Each
 * outgoing method builds one message, mostly stamped with the active room id and company id from
 * the internal data module, and sends it without waiting for a reply. Only one callback of each
 * kind is held, so a newer request replaces the older one's callback.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr2

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.util.messages.buildChangeMediaStateMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildMuteDeviceMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildStartPublishingMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildStartScreenShareMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildStartViewingMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildAnswerFromViewerMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildGatheringPublishDoneMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildGatheringViewDoneMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildChangeViewedLayerMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildChangeViewedLayerVisibilityMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildPublisherIceFailure
import com.zenmezo.kaltura.kmesdk.util.messages.buildViewerIceFailure
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.BaseResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.RoomStreams
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStreamingModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeSdpType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

import kotlin.properties.Delegates

import org.koin.core.inject

/**
 * Resolves its collaborators through Koin; the room controller comes from the scoped injector,
 * while the other three use the plain one.
 */
class KmeNR2StreamingMessagingImpl : KmeKoinComponent, IKmeStreamingMessaging {

    /**
     * With Delegates.notNull, reading this before subscribe has assigned it throws
     * IllegalStateException, so every send path depends on subscribe having run.
     */
    private var publisherId: Long by Delegates.notNull()

    private val internalDataModule: IKmeInternalDataModule by inject()
    private val roomController: IKmeRoomController by scopedInject()
    private val userController: IKmeUserController by inject()
    private val prefs: IKmePreferences by inject()

    /**
     * Set by publish and invoked by the listener when an SDP answer names this user; it stays in
     * place after use, so a repeated answer would call it again.
     */
    private var startPublishCallback: ((publisherId: String, mediaServerId: String, sdpAnswer: String, serverIP: String, sessionId: Long, handleId: Long) -> Unit)? =
        null
    /**
     * Set by shareScreen and invoked for an SDP answer whose userId is anything other than this
     * user's own id.
     */
    private var startScreenShareCallback: ((publisherId: Long, mediaServerId: String, sdpAnswer: String, serverIP: String, sessionId: Long, handleId: Long) -> Unit)? =
        null
    /**
     * Set by viewUser and invoked for every complete SDP offer, whichever user it concerns, so
     * only the latest view request's callback receives answers.
     */
    private var viewUserCallback: ((String, String, String, String, String, Long, Long) -> Unit)? =
        null

    /**
     * The listener it registers is a property set during construction, so it already exists when
     * this runs.
     */
    override fun subscribe() {
        val userInfo = userController.currentUserInfo
        // With no current user the id falls back to 0, and all later messages and routing compare
        // against "0".
        publisherId = userInfo?.userId ?: 0
        prefs.clearCurrentPrefs("RTC_ROOM_SERVER")
        roomController.listen(
            peerConnectionModuleHandler,
            *arrayOf(
                KmeMessageEvent.SDP_ANSWER_TO_PUBLISHER,
                KmeMessageEvent.SDP_OFFER_FOR_VIEWER
            ),
            priority = KmeMessagePriority.HIGH
        )
    }

    /**
     * Sends the local SDP as an offer; the server's reply arrives later as SDP_ANSWER_TO_PUBLISHER
     * and reaches the callback stored here, not through a return value.
     */
    override fun publish(
        sdp: String,
        estimatedViewersCount: Int?,
        micState: KmeMediaDeviceState?,
        camState: KmeMediaDeviceState?,
        success: ((publisherId: String, mediaServerId: String, sdpAnswer: String, serverIP: String, sessionId: Long, handleId: Long) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        this.startPublishCallback = success
        roomController.send(
            buildStartPublishingMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                KmeSdpType.OFFER.sdpType,
                sdp
            )
        )
    }

    /**
     * Reports this user's own device state, always keyed by publisherId; success and error are not
     * called here.
     */
    override fun changePublisherMediaState(
        device: KmeMediaStateType,
        state: KmeMediaDeviceState,
        success: (() -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        roomController.send(
            buildChangeMediaStateMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                device,
                state
            )
        )
    }

    /**
     * Sends the screen SDP as an offer under the same publisherId; the listener tells the reply
     * apart only by the userId in the answer.
     */
    override fun shareScreen(
        sdp: String,
        success: ((publisherId: Long, mediaServerId: String, sdpAnswer: String, serverIP: String, sessionId: Long, handleId: Long) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        this.startScreenShareCallback = success
        roomController.send(
            buildStartScreenShareMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                KmeSdpType.OFFER.sdpType,
                sdp
            )
        )
    }

    /**
     * Asks the server to start sending userIdToView's stream at the given simulcast layer; the
     * server answers with an SDP offer, handled as SDP_OFFER_FOR_VIEWER.
     */
    override fun viewUser(
        userIdToView: String,
        inputType: StreamInputType,
        simulcastLayer: KmeSimulcastViewLayer,
        streams: List<PublisherStream>,
        success: ((userIdToView: String, requestedUserIdStream: String, mediaServerId: String, sdpOffer: String, serverIP: String, sessionId: Long, handleId: Long) -> Unit)?,
        error: ((userIdToView: String, error: KmeApiException) -> Unit)?
    ) {
        this.viewUserCallback = success
        roomController.send(
            buildStartViewingMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                userIdToView,
                simulcastLayer
            )
        )
    }

    /**
     * Completes the viewing negotiation by sending the local SDP as an answer, tied to the viewed
     * stream id and the media server id.
     */
    override fun sdpAnswerFromViewer(
        msId: String,
        peerConnectionId: String,
        requestedUserIdStream: String,
        sdp: String,
        success: ((BaseResponse) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        roomController.send(
            buildAnswerFromViewerMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                KmeSdpType.ANSWER.sdpType,
                sdp,
                requestedUserIdStream!!,
                msId
            )
        )
    }

    override fun stopView(userId: Long?) {
    }

    override fun changeViewedPeerConnectionStreams(
        msId: String,
        streamID: String,
        peerConnectionID: Long,
        toMute: Boolean,
        success: (() -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {

    }

    /**
     * Picks the message by comparing the stream id with this user's id. With publisherId 42: "42"
     * sends publish-done for the main stream, "42_desk" sends publish-done with isExtraPublisher
     * true, and any other value such as "17" sends view-done for that stream.
     */
    override fun gatheringDone(requestedUserIdStream: String, mediaServerId: String) {
        // The "_desk" suffix marks the publisher's own screen-share stream
        roomController.send(
            if (requestedUserIdStream == publisherId.toString())
                buildGatheringPublishDoneMessage(
                    internalDataModule.activeRoomId,
                    internalDataModule.companyId,
                    publisherId,
                    mediaServerId,
                    isExtraPublisher = false
                )
            else
                if (requestedUserIdStream == "${publisherId}_desk")
                    buildGatheringPublishDoneMessage(
                        internalDataModule.activeRoomId,
                        internalDataModule.companyId,
                        publisherId,
                        mediaServerId,
                        isExtraPublisher = true
                    )
                else
                    buildGatheringViewDoneMessage(
                        internalDataModule.activeRoomId,
                        internalDataModule.companyId,
                        publisherId,
                        requestedUserIdStream,
                        mediaServerId
                    )
        )
    }

    /**
     * Goes through the participant module rather than a raw socket message; enabling requests
     * LIVE_INIT for the target user, disabling sets UNLIVE.
     */
    override fun moderatorChangeLiveState(requestedUserIdStream: Long, enable: Boolean) {
        roomController.participantModule.changeMediaState(
            internalDataModule.activeRoomId,
            internalDataModule.companyId,
            requestedUserIdStream,
            KmeMediaStateType.LIVE_MEDIA,
            if (enable) KmeMediaDeviceState.LIVE_INIT else KmeMediaDeviceState.UNLIVE
        )
    }

    /**
     * The message depends on the room's mute mode; a missing server, room info or setting counts
     * as not HARD.
     */
    override fun moderatorChangeMediaState(
        requestedUserIdStream: Long,
        device: KmeMediaStateType,
        state: KmeMediaDeviceState
    ) {
        // Under HARD mute the requested state is remapped: any state other than UNLIVE is sent as
        // UNLIVE, and UNLIVE itself becomes DISABLED_LIVE, so repeating the call escalates the
        // target from unlive to disabled.
        if (roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode == KmePermissionValue.HARD) {
            roomController.send(
                buildChangeMediaStateMessage(
                    internalDataModule.activeRoomId,
                    internalDataModule.companyId,
                    requestedUserIdStream,
                    device,
                    if (state != KmeMediaDeviceState.UNLIVE) KmeMediaDeviceState.UNLIVE else KmeMediaDeviceState.DISABLED_LIVE
                )
            )
        } else {
            // Outside HARD mode the requested state is not used; only a mute request for the
            // device is sent, with the user id as the first argument of this builder.
            roomController.send(
                buildMuteDeviceMessage(
                    requestedUserIdStream,
                    internalDataModule.activeRoomId,
                    internalDataModule.companyId,
                    device
                )
            )
        }
    }

    /**
     * Requests a different simulcast sub-stream and temporal layer for a stream already being
     * viewed; this user's own id is not part of the message.
     */
    override fun changeViewerLayer(
        requestedUserIdStream: String,
        mediaServerId: String,
        simulcastSubStream: KmeSimulcastViewLayer,
        simulcastTemporal: KmeSimulcastViewLayer
    ) {
        roomController.send(
            buildChangeViewedLayerMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                mediaServerId,
                requestedUserIdStream = requestedUserIdStream,
                simulcastSubStream = simulcastSubStream,
                simulcastTemporal = simulcastTemporal
            )
        )
    }

    /**
     * The same stream id fills both the requested and the stream fields, and this user is sent as
     * the one whose view changes.
     */
    override fun changeViewerLayerVisibility(
        requestedUserIdStream: String,
        mediaServerId: String,
        isEnabled: Boolean
    ) {
        roomController.send(
            buildChangeViewedLayerVisibilityMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                mediaServerId,
                requestedUserIdStream = requestedUserIdStream,
                userIdStream = requestedUserIdStream,
                isEnabled = isEnabled,
                userId = publisherId
            )
        )
    }

    /**
     * Carries the room id but no company id, with a flag telling whether the failed connection was
     * the screen share.
     */
    override fun handlePublisherIceFailure(
        userID: Long,
        mediaServerID: Long,
        isScreenShare: Boolean
    ) {
        roomController.send(
            buildPublisherIceFailure(
                userID,
                mediaServerID,
                isScreenShare,
                internalDataModule.activeRoomId
            )
        )
    }

    /**
     * Sends the failing user, media server and viewed stream id; neither room nor company id is
     * included.
     */
    override fun handleViewerIceFailure(
        userID: Long,
        mediaServerID: Long,
        requestedUserIdStream: String,
        isScreenShare: Boolean
    ) {
        roomController.send(
            buildViewerIceFailure(
                userID,
                mediaServerID,
                requestedUserIdStream
            )
        )
    }

    /**
     * Returns null; this class keeps no snapshot of room streams.
     */
    override fun getStreamsData(): RoomStreams? {
        return null
    }

    /**
     * Receives only the two events named in subscribe; other event names fall into the empty else
     * branch.
     */
    private val peerConnectionModuleHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                // If the cast fails the payload is null, which leaves mediaServerId null and ends
                // the handling at the guard below.
                KmeMessageEvent.SDP_ANSWER_TO_PUBLISHER -> {
                    val payload =
                        (message as? KmeStreamingModuleMessage<KmeStreamingModuleMessage.SdpAnswerToPublisherPayload>)?.payload
                    val courseUserId = payload?.userId
                    val mediaServerId = payload?.mediaServerId
                    val sdpAnswer = payload?.sdpAnswer
                    // Missing server IP becomes an empty string and missing session or handle ids
                    // become 0, so these three never block delivery.
                    val serverIP = payload?.mediaServerIP ?: ""
                    val sessionId = payload?.msSessionId ?: 0L
                    val handleId = payload?.msHandleId ?: 0L

                    // An answer without a media server id or SDP is dropped silently and no
                    // callback runs.
                    if (mediaServerId == null || sdpAnswer == null) return

                    // The payload id is compared with publisherId as text; with id 42 a userId of
                    // "42" goes to the publish callback, while any other value, null included,
                    // goes to the screen-share callback.
                    if (courseUserId == publisherId.toString()) {
                        startPublishCallback?.invoke(
                            publisherId.toString(),
                            mediaServerId,
                            sdpAnswer,
                            serverIP,
                            sessionId,
                            handleId
                        )
                    } else {
                        // The screen-share callback receives this user's numeric id rather than
                        // the id carried in the payload.
                        startScreenShareCallback?.invoke(
                            publisherId,
                            mediaServerId,
                            sdpAnswer,
                            serverIP,
                            sessionId,
                            handleId
                        )
                    }
                }
                // Offers are matched to no particular request; every complete offer goes to the
                // latest view callback.
                KmeMessageEvent.SDP_OFFER_FOR_VIEWER -> {
                    val payload =
                        (message as? KmeStreamingModuleMessage<KmeStreamingModuleMessage.SdpOfferToViewerPayload>)?.payload
                    // Inside apply, the bare names refer to the payload's fields.
                    payload?.apply {
                        val serverIP = mediaServerIP ?: ""
                        val sessionId = msSessionId ?: 0L
                        val handleId = msHandleId ?: 0L

                        // The requested stream id is passed twice, as both the viewed user and the
                        // stream id; an offer lacking any of the three fields is dropped.
                        if (requestedUserIdStream != null && mediaServerId != null && sdpOffer != null)
                            viewUserCallback?.invoke(
                                requestedUserIdStream,
                                requestedUserIdStream,
                                mediaServerId,
                                sdpOffer,
                                serverIP,
                                sessionId,
                                handleId
                            )
                    }
                }
                else -> {}
            }
        }
    }

}
