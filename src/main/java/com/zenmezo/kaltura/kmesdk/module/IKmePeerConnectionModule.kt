package com.zenmezo.kaltura.kmesdk.module

import android.content.Intent
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import org.webrtc.RTCStatsReport

/**
 * The room's media: the own camera and microphone (publisher), the own screen share and the
 * streams of other users (viewers). Connections are named by their requested user id stream: the
 * user id as a string, or "<userId>_desk" for a screen share.
 */
interface IKmePeerConnectionModule : IKmeModule {

    /**
     * Participants whose video is in the gallery: each viewed camera stream that has connected,
     * and the current user once publishing, in the order they connected
     */
    val savedParticipants: List<KmeParticipant>

    /**
     * True while the current user shares the screen
     */
    val isScreenShare: Boolean

    /**
     * Returns true while the current user's camera and microphone connection is open
     */
    fun isPublishing(): Boolean

    /**
     * Adds a listener for connection events; several listeners may be subscribed
     *
     * @param listener - Events receiver
     */
    fun subscribe(listener: KmePeerConnectionEvents)

    /**
     * Shows the camera on [previewRenderer] before joining the stage, without a connection
     *
     * @param previewRenderer - Preview renderer
     */
    fun startPreview(previewRenderer: KmeRendererView)

    /**
     * Turns the preview camera on or off
     */
    fun enablePreview(isEnable: Boolean)

    /**
     * Closes the preview camera
     */
    fun stopPreview()

    /**
     * Switches between front and back camera, for the publisher or else the preview
     */
    fun switchCamera()

    /**
     * Returns true for the front camera, false for the back one, null while no camera is open
     */
    fun isFrontCamera(): Boolean?

    /**
     * Draws the current user's camera on [renderer], now or once publishing starts
     */
    fun addPublisherRenderer(renderer: KmeRendererView)

    /**
     * Stops drawing the current user's camera on [renderer]
     */
    fun removePublisherRenderer(renderer: KmeRendererView)

    /**
     * Opens a viewer for [requestedUserIdStream]; one already open under that name is replaced
     *
     * @param requestedUserIdStream - Viewed user id, or "<userId>_desk" for a screen share
     * @param inputType - Camera or screen stream
     * @param simulcastLayer - Simulcast layer to receive first
     * @param streams - The user's streams, when the caller knows them
     */
    fun addViewerConnection(
        requestedUserIdStream: String,
        inputType: StreamInputType,
        simulcastLayer: KmeSimulcastViewLayer,
        streams: List<PublisherStream>
    )

    /**
     * Opens the connection [requestedUserIdStream] again, closing the current one: the own
     * publisher or screen share, or a viewer. Used after an ICE failure.
     */
    fun createPeerConnection(inputType: StreamInputType, requestedUserIdStream: String)

    /**
     * Draws the video of [requestedUserIdStream] on [renderer], now or once it is viewed
     */
    fun addViewerRenderer(requestedUserIdStream: String, renderer: KmeRendererView)

    /**
     * Stops drawing the video of [requestedUserIdStream] on [renderer]
     */
    fun removeViewerRenderer(requestedUserIdStream: String, renderer: KmeRendererView)

    /**
     * Stops drawing the video of [requestedUserIdStream] on every renderer
     */
    fun removeViewerRenderers(requestedUserIdStream: String)

    /**
     * Turns the current user's microphone on or off while publishing; the local track follows
     * once the room reports the state back
     */
    fun enableAudio(isEnable: Boolean)

    /**
     * Turns the current user's camera on or off while publishing; the local track follows once
     * the room reports the state back
     */
    fun enableCamera(isEnable: Boolean)

    /**
     * Plays or mutes the audio of every viewed stream, also of those opened later
     */
    fun enableViewersAudio(isEnable: Boolean)

    /**
     * Asks the media server for other simulcast layers of a viewed stream
     *
     * @param requestedUserIdStream - Viewed stream
     * @param simulcastSubStream - Resolution layer
     * @param simulcastTemporal - Frame rate layer
     */
    fun changeViewerLayer(
        requestedUserIdStream: String,
        simulcastSubStream: KmeSimulcastViewLayer,
        simulcastTemporal: KmeSimulcastViewLayer
    )

    /**
     * Starts or stops receiving the video of a viewed stream
     */
    fun changeViewerLayerVisibility(requestedUserIdStream: String, isEnabled: Boolean)

    /**
     * Scales the camera video the current user sends, e.g. to the room's presenter quality
     */
    fun adaptOutputFormat(width: Int, height: Int, frameRate: Int)

    /**
     * With true, the sent camera video goes back to the capture format
     */
    fun adaptOutputFormat(restoreCaptureFormat: Boolean)

    /**
     * Starts sharing the screen
     *
     * @param screenCaptureIntent - Result of the media projection permission request
     */
    fun startScreenShare(screenCaptureIntent: Intent)

    /**
     * Stops sharing the screen
     *
     * @param silent - No removal event for the share connection
     * @param enableConferenceView - Asks listeners to show the own camera in the gallery again
     */
    fun stopScreenShare(silent: Boolean, enableConferenceView: Boolean)

    /**
     * Closes the connection [requestedUserIdStream]
     *
     * @param reason - Reported in the connection's beacon
     */
    fun disconnect(requestedUserIdStream: String, reason: PCCloseReason)

    /**
     * Closes every connection and the preview, e.g. when leaving the room
     */
    fun disconnectAll()

    /**
     * Connection events, delivered on the main thread
     */
    interface KmePeerConnectionEvents {

        /**
         * The current user joined a webinar's stage
         */
        fun onWebinarJoined()

        /**
         * The current user's camera and microphone connection is up
         *
         * @param shouldAddToGallery - The own video is not in the gallery yet
         * @param frontCamEnabled - The front camera is used
         */
        fun onPublisherReady(shouldAddToGallery: Boolean, frontCamEnabled: Boolean)

        /**
         * A viewer of camera stream [viewerId] opened; a renderer may be added for it
         */
        fun onAskAddViewerRenderer(viewerId: Long)

        /**
         * The own camera connection opened; a publisher renderer may be added
         */
        fun onAskAddPublisherRenderer()

        /**
         * Viewer [id] is connected
         *
         * @param shouldAddToGallery - A camera stream not in the gallery yet
         */
        fun onViewerReady(id: String, shouldAddToGallery: Boolean)

        /**
         * The current user's media states as the room sees them
         */
        fun onPublisherMediaStateChanged(
            micState: KmeMediaDeviceState,
            camState: KmeMediaDeviceState,
            liveState: KmeMediaDeviceState
        )

        /**
         * Periodic statistics of connection [requestedUserIdStream]
         */
        fun onPeerConnectionStatsReady(requestedUserIdStream: String, statistics: RTCStatsReport)

        /**
         * Connection [id] failed; [description] tells why
         */
        fun onPeerConnectionError(id: String, description: String)

        /**
         * Connection [id] is closed
         */
        fun onPeerConnectionRemoved(id: String)

        /**
         * The renderers of connection [id] should be removed, as it is closing
         */
        fun onRemoveRenderers(id: String)
    }
}
