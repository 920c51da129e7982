/*
 * Gives the listed peer-connection callbacks empty bodies, so a screen-sharing subclass only
 * overrides the events it reacts to. Any KmePeerConnectionEvents member not defined here stays
 * abstract and must be implemented by each concrete subclass.
 */
package com.zenmezo.kaltura.kmesdk.stage.screen

import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import org.webrtc.RTCStatsReport

internal abstract class IKmeStageScreenSharingViewPcObserver : IKmePeerConnectionModule.KmePeerConnectionEvents {
    override fun onWebinarJoined() = Unit
    override fun onPublisherReady(shouldAddToGallery: Boolean, frontCamEnabled: Boolean) = Unit
    override fun onAskAddViewerRenderer(viewerId: Long) = Unit
    override fun onAskAddPublisherRenderer() = Unit
    override fun onViewerReady(id: String, shouldAddToGallery: Boolean) = Unit
    override fun onPublisherMediaStateChanged(
        micState: KmeMediaDeviceState,
        camState: KmeMediaDeviceState,
        liveState: KmeMediaDeviceState
    ) = Unit

    /**
     * Stats reports are discarded unless a subclass overrides this.
     */
    override fun onPeerConnectionStatsReady(requestedUserIdStream: String, statistics: RTCStatsReport) = Unit
    override fun onPeerConnectionError(id: String, description: String) = Unit
    override fun onPeerConnectionRemoved(id: String) = Unit
    override fun onRemoveRenderers(id: String) = Unit
}
