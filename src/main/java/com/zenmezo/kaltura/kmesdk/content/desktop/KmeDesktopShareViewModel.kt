package com.zenmezo.kaltura.kmesdk.content.desktop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.screen.IKmeStageScreenSharingViewPcObserver
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage.DesktopShareStateUpdatedPayload

/**
 * The screen shared as the room's content: views the sharer's stream ("<user id>_desk") and
 * follows the room's desktop share state (DESKTOP_SHARE_STATE_UPDATED), so a share that starts
 * later is viewed and one that stops is closed.
 */
class KmeDesktopShareViewModel : ViewModel(), KmeKoinViewModel {

    private val roomController: IKmeRoomController by scopedInject()

    /**
     * The viewed stream, while a screen is shared
     */
    private var streamId: String? = null

    private val screenShareReady = MutableLiveData(false)
    /**
     * Whether the shared screen's stream is ready to be rendered
     */
    val screenShareReadyLiveData: LiveData<Boolean>
        get() = screenShareReady

    private val desktopShareHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            val payload = (message as? KmeDesktopShareModuleMessage<DesktopShareStateUpdatedPayload>)?.payload
                ?: return
            when (payload.isActive) {
                true -> payload.userId?.let { view(it) }
                false -> if (streamId == "${payload.userId}_desk") stopView()
                else -> {}
            }
        }
    }

    private val viewerObserver = object : IKmeStageScreenSharingViewPcObserver() {
        override fun onViewerReady(id: String, shouldAddToGallery: Boolean) {
            if (id == streamId) screenShareReady.postValue(true)
        }

        override fun onPeerConnectionRemoved(id: String) {
            if (id == streamId) screenShareReady.postValue(false)
        }
    }

    /**
     * Starts following the desktop share state and views the screen of [sharerId], the user
     * sharing when the content was set, if any.
     */
    fun subscribe(sharerId: Long?) {
        roomController.listen(
            desktopShareHandler,
            KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED,
            priority = KmeMessagePriority.NORMAL,
            filter = KmeMessageFilter.BREAKOUT
        )
        roomController.peerConnectionModule.subscribe(viewerObserver)
        sharerId?.let { view(it) }
    }

    /**
     * Renders the shared screen on [renderer], once a screen is viewed.
     */
    fun setRenderer(renderer: KmeRendererView) {
        streamId?.let { roomController.peerConnectionModule.addViewerRenderer(it, renderer) }
    }

    private fun view(userId: Long) {
        val id = "${userId}_desk"
        if (id == streamId) return
        stopView()
        streamId = id
        roomController.peerConnectionModule.addViewerConnection(
            id, StreamInputType.Desktop, KmeSimulcastViewLayer.HIGH, emptyList()
        )
    }

    private fun stopView() {
        val id = streamId ?: return
        // Cleared first, so the removal callback for it no longer matches
        streamId = null
        screenShareReady.postValue(false)
        roomController.peerConnectionModule.removeViewerRenderers(id)
        roomController.peerConnectionModule.disconnect(id, reason = PCCloseReason.PUBLISHER_UNAVAILABLE)
    }

    /**
     * Stops following the share and closes the viewed screen.
     */
    override fun onClosed() {
        roomController.removeListener(desktopShareHandler)
        stopView()
    }
}
