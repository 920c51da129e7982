/*
 * Shows one presenter's desktop share on stage. Socket events for new desktop publishers and
 * share-state changes drive it, along with init and update calls. The controller opens a viewer
 * peer connection for the presenter's "_desk" id and reports readiness through screenShareReady.
 * presenterId is the shared state: view sets it and swaps connections, the renderer calls act on
 * it, stopView clears it, and the peer-connection callbacks change readiness only when their id
 * matches it. Socket events arrive only after listenSocketEvents has been called.
 */
package com.zenmezo.kaltura.kmesdk.stage.screen

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStreamingModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class KmeStageScreenSharingViewControllerImpl :
    IKmeStageScreenSharingViewPcObserver(),
    IKmeStageScreenSharingViewController {

    private val roomController by scopedInject<IKmeRoomController>()
    private val peerConnectionModule by scopedInject<IKmePeerConnectionModule>()

    /**
     * Id of the viewed stream, already carrying the "_desk" suffix; null means nothing is being
     * viewed.
     */
    private var presenterId: String? = null

    /**
     * Set to false whenever the viewed id changes or viewing stops, and to true only when
     * onViewerReady reports the current id.
     */
    override var screenShareReady = MutableStateFlow(false)

    init {
        // Registers this object as an observer, so the peer-connection module delivers
        // onViewerReady and onPeerConnectionRemoved to it.
        peerConnectionModule.subscribe(this)
    }

    private val desktopShareHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.USER_STARTED_TO_PUBLISH -> {
                    // If the message is not a streaming-module message, the chain yields null and
                    // nothing is viewed.
                    val userId = ((message as? KmeStreamingModuleMessage)
                        ?.payload as KmeStreamingModuleMessage.StartedPublishPayload?)
                        ?.userId

                    val streams = ((message as? KmeStreamingModuleMessage)
                        ?.payload as KmeStreamingModuleMessage.StartedPublishPayload?)
                        ?.streams

                    // Both the user id and the streams are required before viewing, and only a
                    // screen share ("<id>_desk") is viewed here; cameras are not stage content.
                    if (userId != null && streams != null && userId.endsWith("_desk")) {
                        view(userId, streams)
                    }
                }
                KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED -> {
                    val payload = (message as? KmeDesktopShareModuleMessage)?.payload
                        as KmeDesktopShareModuleMessage.DesktopShareStateUpdatedPayload?

                    val rtcVersion = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.rtcVersion
                    // With the new infrastructure and room server, this event is ignored and never
                    // stops viewing.
                    if (rtcVersion == KmeRtcVersion.NEW_INFRA_AND_ROOM_SERVER) {
                        return
                    }

                    // Only an explicit inactive state stops viewing; a null payload or an active
                    // state leaves the connection open.
                    if (payload?.isActive == false) {
                        stopView()
                    }
                }
                else -> {}
            }
        }
    }

    override fun listenSocketEvents() {
        // Without this subscription, desktopShareHandler receives no events.
        roomController.listen(
            desktopShareHandler,
            KmeMessageEvent.USER_STARTED_TO_PUBLISH,
            KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED,
            priority = KmeMessagePriority.HIGH,
            filter = KmeMessageFilter.BREAKOUT
        )
    }

    override fun <T : IKmeStageViewController.StageViewControllerPayload> init(payload: T) {
        // The cast throws for any other payload type; the presenter id becomes its desktop stream
        // id, so "42" turns into "42_desk".
        val screenSharePayload = payload as IKmeStageScreenSharingViewController.StageScreenSharePayload
        view("${screenSharePayload.presenterId}_desk")
    }

    override fun <T : IKmeStageViewController.StageViewControllerPayload> update(payload: T) {
        val screenSharePayload = payload as IKmeStageScreenSharingViewController.StageScreenSharePayload
        view("${screenSharePayload.presenterId}_desk")
    }

    override fun view(
        presenterId: String,
        streams: List<PublisherStream>
    ) {
        // Repeating the current id is a no-op, so duplicate publish events do not reconnect.
        // Switching from "a_desk" to "b_desk" stores b and resets readiness. It then disconnects a
        // and adds a high-layer desktop viewer for b.
        if (this.presenterId != presenterId) {
            val previousId = this.presenterId
            // The new id is stored before the old one is disconnected, so callbacks for the old id
            // no longer match.
            this.presenterId = presenterId
            screenShareReady.update { false }
            previousId?.let {
                roomController.peerConnectionModule.disconnect(it, reason = PCCloseReason.PUBLISHER_UNAVAILABLE)
            }
            roomController.peerConnectionModule.addViewerConnection(
                presenterId, StreamInputType.Desktop, KmeSimulcastViewLayer.HIGH, streams
            )
        }
    }

    override fun setRenderer(renderer: KmeRendererView) {
        // Does nothing while no stream is viewed; otherwise the renderer attaches to the current
        // viewer connection.
        presenterId?.let { roomController.peerConnectionModule.addViewerRenderer(it, renderer) }
    }

    override fun removeRenderer() {
        presenterId?.let { roomController.peerConnectionModule.removeViewerRenderers(it) }
    }

    private fun stopView() {
        // The id is cleared before disconnecting, so the removal callback for it is ignored.
        presenterId?.let {
            presenterId = null
            screenShareReady.update { false }
            roomController.peerConnectionModule.disconnect(it, reason = PCCloseReason.PUBLISHER_UNAVAILABLE)
        }
    }

    override fun close() {
        // no-op
    }

    override fun onViewerReady(id: String, shouldAddToGallery: Boolean) {
        // Ready events for other connection ids leave the flag unchanged.
        if (id == presenterId) {
            screenShareReady.update { true }
        }
    }

    override fun onPeerConnectionRemoved(id: String) {
        if (id == presenterId) {
            screenShareReady.update { false }
        }
    }

    companion object {
        const val TAG = "KmeStageScreenSharingViewController"
    }
}
