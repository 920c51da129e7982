/*
 * Keeps one camera publisher, one screen share, an optional preview and a map of viewers, all
 * keyed by a stream string that is a user id, or a user id with a _desk suffix for a screen share.
 * Every open goes through openViewer, startPublishing or startScreenShare, and every close goes
 * through close. Negotiation runs from a connection's local description to the streaming messaging
 * and back. The media server id comes back with the answer or offer, and ICE gathering completion
 * waits until that id is known. Side tables keyed by the same stream string hold renderers, input
 * types, server ids, pending gathering and readiness, and renderers outlive connections so that a
 * reopened one gets them back. A main-thread coroutine samples statistics while any connection is
 * open and writes the top-level roomSessionID that the user stats beacon receives.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import android.content.Intent
import com.zenmezo.kaltura.kmesdk.analytics.IKmeWebRTCStatisticsModule
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionStatsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalPeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageAccessModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.webrtc.publisher.IKmePublisherMediaStatesManager
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStreamingModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * Stays -1 until collectStats parses a numeric session id from the room metadata; a later
 * non-numeric id leaves the previous value in place.
 */
var roomSessionID = -1L

/**
 * Passed unchanged into each user stats beacon by collectStats; this class only reads it.
 */
var userAnalyticsID = -1L

/**
 * Runs the room's WebRTC connections, each an [IKmePeerConnection] negotiated through the room's
 * [IKmeStreamingMessaging]: the publisher (own camera and microphone), the own screen share and a
 * viewer per watched stream. The publisher follows the own live state reported by the publisher
 * media states manager; viewers open for those live in the room's state and when the room
 * announces USER_STARTED_TO_PUBLISH, and close when that user goes unlive. State is only touched on the main thread: socket messages and
 * streaming callbacks arrive there, and connection events are moved there.
 */
internal class KmePeerConnectionModuleImpl : KmeController(), IKmePeerConnectionModule,
    IKmeInternalPeerConnectionModule {

    /**
     * Resolved on first use with a null scope; LazyThreadSafetyMode.NONE does no locking, which
     * relies on the main-thread access described above.
     */
    private val roomController: IKmeRoomController by lazy(
        LazyThreadSafetyMode.NONE,
        RoomControllerScopeProvider(null)
    )
    private val userController: IKmeUserController by inject()
    private val internalStageAccessModule: IKmeInternalStageAccessModule by scopedInject()
    private val peerConnectionStatsModule: IKmePeerConnectionStatsModule by scopedInject()
    private val userStatsModule: IKmeUserStatsModule by lazy(
        LazyThreadSafetyMode.NONE,
        UserStatsModuleScopeProvider(null)
    )
    private val publisherMediaStatesManager: IKmePublisherMediaStatesManager by lazy(
        LazyThreadSafetyMode.NONE,
        PublisherMediaStatesManagerScopeProvider(null)
    )
    /**
     * Built lazily with this module as its first argument; subscribe hands it the lambda that
     * lists the open connections.
     */
    private val webRtcStatisticsModule: IKmeWebRTCStatisticsModule by lazy(
        LazyThreadSafetyMode.NONE,
        WebRtcStatisticsModuleProvider(this, null, null)
    )

    /**
     * Each call gives a new connection, as IKmePeerConnection is a Koin factory.
     */
    private val newPeerConnection: () -> IKmePeerConnection =
        ViewerPeerConnectionProvider(this, null, null)

    /**
     * Read through the room controller on every access instead of being cached, so calls follow
     * whatever messaging the controller currently holds.
     */
    private val streamingMessaging: IKmeStreamingMessaging
        get() = roomController.streamingMessaging

    /**
     * Connection callbacks and stats reports are relaunched here, which keeps the plain
     * collections below on the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Falls back to 0 when no current user is known, so the own streams then become "0" and
     * "0_desk".
     */
    private val publisherId: Long
        get() = userController.currentUserInfo?.userId ?: 0L
    /**
     * Recomputed on each access: for user 42 this is "42" and the screen share below is "42_desk",
     * and connectionOf compares stream strings against these values.
     */
    private val publisherStream: String
        get() = publisherId.toString()
    private val screenShareStream: String
        get() = "${publisherId}_desk"

    /**
     * Kept in registration order, and a duplicate add is ignored; callers iterate over a toList()
     * copy, so a listener can subscribe during a callback.
     */
    private val listeners = linkedSetOf<IKmePeerConnectionModule.KmePeerConnectionEvents>()

    /**
     * The connections are also read by the WebRTC statistics module from its own thread.
     */
    @Volatile
    private var publisher: IKmePeerConnection? = null
    @Volatile
    private var screenSharer: IKmePeerConnection? = null
    /**
     * A concurrent map because the statistics provider lambda reads its values off the main
     * thread.
     */
    private val viewers = ConcurrentHashMap<String, IKmePeerConnection>()
    /**
     * Not exposed to the statistics provider; only startPreview, enablePreview, stopPreview and
     * switchCamera use it.
     */
    private var preview: IKmePeerConnection? = null

    /**
     * Read by onIceConnected for gallery placement and by onIceFailed for the desktop flag; only a
     * notified close forgets an entry.
     */
    private val viewerInputTypes = mutableMapOf<String, StreamInputType>()
    /**
     * The media server's own id for each viewer connection, sent back with the viewer's answer.
     */
    private val viewerServerIds = mutableMapOf<String, String>()
    /**
     * Connections whose ICE gathering ended before the media server id was known.
     */
    private val pendingGatheringDone = mutableSetOf<String>()
    /**
     * Connections that reported ready, so a reconnect of the same connection reports nothing.
     */
    private val readyStreams = mutableSetOf<String>()
    /**
     * Insertion-ordered user ids; add returns true only for a new id, and that result becomes the
     * shouldAddToGallery flag passed to listeners.
     */
    private val galleryUserIds = linkedSetOf<Long>()

    /**
     * Kept across publisher recreation; startPublishing attaches all of them to each new
     * publisher.
     */
    private val publisherRenderers = linkedSetOf<KmeRendererView>()
    /**
     * Kept across viewer recreation; only removeViewerRenderers drops an entry, and openViewer
     * attaches whatever is stored for its stream.
     */
    private val viewerRenderers = mutableMapOf<String, MutableSet<KmeRendererView>>()

    /**
     * Held so that createPeerConnection can reopen the screen share; stopScreenShare, disconnect
     * of the screen stream and disconnectAll clear it.
     */
    private var screenShareIntent: Intent? = null
    @Volatile
    private var frontCamEnabled = true
    /**
     * Applied to every viewer that openViewer creates, not only to those open now.
     */
    private var viewersAudioEnabled = true
    /**
     * All zeros mean no adapted format, and startPublishing then skips adaptOutputFormat; for
     * example (1280, 720, 30) is applied to each new publisher.
     */
    private var outputFormat = Triple(0, 0, 0)

    /**
     * These three mirror the last report from publisherEvents and stay UNLIVE until the first one
     * arrives.
     */
    private var micState = KmeMediaDeviceState.UNLIVE
    private var camState = KmeMediaDeviceState.UNLIVE
    private var liveState = KmeMediaDeviceState.UNLIVE

    private var statsJob: Job? = null

    /**
     * Follows gallery order and skips ids that the participant module no longer knows.
     */
    override val savedParticipants: List<KmeParticipant>
        get() = galleryUserIds.mapNotNull { roomController.participantModule.getParticipant(it) }

    override val isScreenShare: Boolean
        get() = screenSharer != null

    override fun isPublishing(): Boolean = publisher != null

    /**
     * Also runs again on breakout join, which replaces the statistics provider each time.
     */
    override fun subscribe() {
        // Server statistics are initialized only once the room controller has a WebRTC server.
        roomController.webRTCServer?.let { peerConnectionStatsModule.initializeWebRTCServerStats(it) }
        // The list is rebuilt on each call, so it includes connections opened after subscribe.
        webRtcStatisticsModule.setPeerConnectionsProvider {
            listOfNotNull(publisher, screenSharer) + viewers.values
        }
        publisherMediaStatesManager.subscribe(publisherEvents)
        // subscribe runs again when a breakout room is joined; the handler is registered once.
        roomController.remove(streamingHandler, *STREAMING_EVENTS)
        roomController.listen(
            streamingHandler,
            *STREAMING_EVENTS,
            priority = KmeMessagePriority.NORMAL
        )
    }

    /**
     * Adding the same listener twice has no effect; nothing here removes a listener.
     */
    override fun subscribe(listener: IKmePeerConnectionModule.KmePeerConnectionEvents) {
        listeners.add(listener)
    }

    override fun setFrontCamEnabled(enable: Boolean) {
        frontCamEnabled = enable
    }

    /**
     * Only sends the state to the server; the local track changes when publisherEvents later
     * reports micState.
     */
    override fun sendEnableAudio(state: KmeMediaDeviceState) {
        streamingMessaging.changePublisherMediaState(KmeMediaStateType.MIC, state)
    }

    override fun sendEnableCamera(state: KmeMediaDeviceState) {
        streamingMessaging.changePublisherMediaState(KmeMediaStateType.WEBCAM, state)
    }

    /**
     * Reuses an open preview connection and starts it again with the new renderer and the stored
     * camera facing.
     */
    override fun startPreview(previewRenderer: KmeRendererView) {
        val connection = preview ?: newPeerConnection().also { preview = it }
        connection.startPreview(frontCamEnabled, previewRenderer)
    }

    override fun enablePreview(isEnable: Boolean) {
        preview?.setVideoEnabled(isEnable)
    }

    /**
     * Disconnects the preview and drops it; startPublishing calls this to free the camera.
     */
    override fun stopPreview() {
        preview?.disconnect()
        preview = null
    }

    /**
     * The publisher takes precedence over the preview, and the callback stores the facing that
     * results from the switch.
     */
    override fun switchCamera() {
        (publisher ?: preview)?.switchCamera { isFrontCamera -> frontCamEnabled = isFrontCamera }
    }

    /**
     * Null while neither the publisher nor the preview is open, otherwise the last facing that was
     * stored.
     */
    override fun isFrontCamera(): Boolean? =
        if (publisher != null || preview != null) frontCamEnabled else null

    /**
     * A duplicate renderer is neither stored twice nor attached twice; with no publisher open it
     * is only stored for later.
     */
    override fun addPublisherRenderer(renderer: KmeRendererView) {
        if (publisherRenderers.add(renderer)) publisher?.addRenderer(renderer)
    }

    override fun removePublisherRenderer(renderer: KmeRendererView) {
        if (publisherRenderers.remove(renderer)) publisher?.removeRenderer(renderer)
    }

    /**
     * USER_STARTED_PUBLISH is the reason recorded in the beacon when an open viewer is replaced.
     */
    override fun addViewerConnection(
        requestedUserIdStream: String,
        inputType: StreamInputType,
        simulcastLayer: KmeSimulcastViewLayer,
        streams: List<PublisherStream>
    ) {
        openViewer(
            requestedUserIdStream,
            inputType,
            simulcastLayer,
            streams,
            PCCloseReason.USER_STARTED_PUBLISH
        )
    }

    /**
     * Reopens a connection in place. The publisher is reopened only while the live state is
     * enabled, the screen share only while its intent is kept, and viewers at MEDIUM with no
     * stream list.
     */
    override fun createPeerConnection(inputType: StreamInputType, requestedUserIdStream: String) {
        when (requestedUserIdStream) {
            publisherStream -> {
                // A quiet close leaves renderers and the gallery alone, because the connection is
                // about to reopen.
                close(requestedUserIdStream, PCCloseReason.RECREATE_STREAM, notify = false)
                if (liveState.enabled()) startPublishing()
            }
            screenShareStream -> {
                close(requestedUserIdStream, PCCloseReason.RECREATE_STREAM, notify = false)
                screenShareIntent?.let { startScreenShare(it) }
            }
            else -> openViewer(
                requestedUserIdStream,
                inputType,
                KmeSimulcastViewLayer.MEDIUM,
                emptyList(),
                PCCloseReason.RECREATE_STREAM
            )
        }
    }

    /**
     * A renderer added before its viewer exists is stored, and openViewer attaches it later.
     */
    override fun addViewerRenderer(requestedUserIdStream: String, renderer: KmeRendererView) {
        val renderers = viewerRenderers.getOrPut(requestedUserIdStream) { linkedSetOf() }
        if (renderers.add(renderer)) viewers[requestedUserIdStream]?.addRenderer(renderer)
    }

    override fun removeViewerRenderer(requestedUserIdStream: String, renderer: KmeRendererView) {
        if (viewerRenderers[requestedUserIdStream]?.remove(renderer) == true) {
            viewers[requestedUserIdStream]?.removeRenderer(renderer)
        }
    }

    /**
     * Detaches every stored renderer from the open viewer and forgets them, so a reopened viewer
     * gets none.
     */
    override fun removeViewerRenderers(requestedUserIdStream: String) {
        val renderers = viewerRenderers.remove(requestedUserIdStream) ?: return
        viewers[requestedUserIdStream]?.let { connection ->
            renderers.forEach { connection.removeRenderer(it) }
        }
    }

    override fun enableAudio(isEnable: Boolean) {
        // Passing false sends DISABLED_LIVE rather than UNLIVE, so the user stays live with the
        // microphone off; enableCamera below does the same for the camera.
        sendEnableAudio(if (isEnable) KmeMediaDeviceState.LIVE else KmeMediaDeviceState.DISABLED_LIVE)
    }

    override fun enableCamera(isEnable: Boolean) {
        sendEnableCamera(if (isEnable) KmeMediaDeviceState.LIVE else KmeMediaDeviceState.DISABLED_LIVE)
    }

    /**
     * The flag is stored first so that viewers opened later get the same setting.
     */
    override fun enableViewersAudio(isEnable: Boolean) {
        viewersAudioEnabled = isEnable
        viewers.values.forEach { it.setAudioEnabled(isEnable) }
    }

    override fun changeViewerLayer(
        requestedUserIdStream: String,
        simulcastSubStream: KmeSimulcastViewLayer,
        simulcastTemporal: KmeSimulcastViewLayer
    ) {
        // Does nothing until the viewer has a media server id, that is before its offer has
        // arrived.
        val mediaServerId = viewers[requestedUserIdStream]?.mediaServerId ?: return
        streamingMessaging.changeViewerLayer(
            requestedUserIdStream,
            mediaServerId,
            simulcastSubStream,
            simulcastTemporal
        )
        // Records the chosen layer on the participant; for "_desk" streams participantOf returns
        // null and nothing is recorded.
        participantOf(requestedUserIdStream)?.videoQualityLayer = simulcastSubStream
    }

    override fun changeViewerLayerVisibility(requestedUserIdStream: String, isEnabled: Boolean) {
        // Like changeViewerLayer, this needs the media server id and records the result on the
        // participant.
        val mediaServerId = viewers[requestedUserIdStream]?.mediaServerId ?: return
        streamingMessaging.changeViewerLayerVisibility(
            requestedUserIdStream,
            mediaServerId,
            isEnabled
        )
        participantOf(requestedUserIdStream)?.isReceivingVideo = isEnabled
    }

    override fun adaptOutputFormat(width: Int, height: Int, frameRate: Int) {
        // Stored so that the next publisher starts with it.
        outputFormat = Triple(width, height, frameRate)
        publisher?.adaptOutputFormat(width, height, frameRate)
    }

    override fun adaptOutputFormat(restoreCaptureFormat: Boolean) {
        // False does nothing; true sends zeros to the current publisher and clears the stored
        // format, so later publishers skip adapting.
        if (restoreCaptureFormat) adaptOutputFormat(0, 0, 0)
    }

    override fun startScreenShare(screenCaptureIntent: Intent) {
        // A second call while sharing is ignored, including its intent.
        if (screenSharer != null) return
        screenShareIntent = screenCaptureIntent
        val connection = newPeerConnection()
        screenSharer = connection
        connection.createPeerConnection(
            screenShareStream,
            isPublisher = true,
            turnUrl = roomController.webRTCServer?.turnUrl,
            useFrontCamera = false,
            screenCaptureIntent = screenCaptureIntent,
            events = ConnectionEvents(screenShareStream, connection)
        )
        // Starts sampling if the stats loop had ended because no connections were open.
        startStats()
    }

    override fun stopScreenShare(silent: Boolean, enableConferenceView: Boolean) {
        screenShareIntent = null
        // With silent, listeners hear nothing and the stream's place in the gallery is not
        // touched.
        close(screenShareStream, PCCloseReason.PUBLISHER_UNAVAILABLE, notify = !silent)
        // Announces the camera publisher again, with the gallery flag true only if the own id was
        // not already there.
        if (enableConferenceView && publisher != null) {
            val shouldAddToGallery = galleryUserIds.add(publisherId)
            listeners.toList().forEach { it.onPublisherReady(shouldAddToGallery, frontCamEnabled) }
        }
    }

    override fun disconnect(requestedUserIdStream: String, reason: PCCloseReason) {
        // Forgetting the intent keeps createPeerConnection from reopening the screen share.
        if (requestedUserIdStream == screenShareStream) screenShareIntent = null
        close(requestedUserIdStream, reason, notify = true)
    }

    /**
     * Closes both streams of the user, for example "42" and "42_desk", and then asks the server to
     * stop viewing that user.
     */
    override fun removeParticipant(participantId: Long, pcCloseReason: PCCloseReason) {
        close(participantId.toString(), pcCloseReason, notify = true)
        close("${participantId}_desk", pcCloseReason, notify = true)
        streamingMessaging.stopView(participantId)
    }

    override fun disconnectAll() {
        // The keys are copied to a list first because close removes entries from the map while the
        // loop runs.
        val streams = viewers.keys.toList() +
                listOfNotNull(
                    screenSharer?.let { screenShareStream },
                    publisher?.let { publisherStream }
                )
        // Each close is notified, so listeners remove renderers and the gallery is emptied one
        // stream at a time before the clear below.
        streams.forEach { close(it, PCCloseReason.CLOSED_DUE_REFRESH, notify = true) }
        stopPreview()
        screenShareIntent = null
        galleryUserIds.clear()
        // Stops sampling and unhooks the statistics provider; subscribe hooks it up again.
        statsJob?.cancel()
        statsJob = null
        webRtcStatisticsModule.setPeerConnectionsProvider(null)
    }

    /**
     * Opens the viewer [requestedUserIdStream], replacing an open one quietly: its renderers and
     * its place in the gallery stay.
     */
    private fun openViewer(
        requestedUserIdStream: String,
        inputType: StreamInputType,
        simulcastLayer: KmeSimulcastViewLayer,
        streams: List<PublisherStream>,
        replaceReason: PCCloseReason
    ) {
        // The own streams are published, never viewed.
        if (requestedUserIdStream == publisherStream || requestedUserIdStream == screenShareStream) {
            return
        }
        // A quiet close keeps the stored renderers and gallery entry, and the lines below reattach
        // them to the new connection.
        close(requestedUserIdStream, replaceReason, notify = false)

        val connection = newPeerConnection()
        // Registered before the connection is created so that its events pass the identity check
        // in ConnectionEvents.onMain.
        viewers[requestedUserIdStream] = connection
        // Overwrites any earlier input type for the stream.
        viewerInputTypes[requestedUserIdStream] = inputType
        connection.createPeerConnection(
            requestedUserIdStream,
            isPublisher = false,
            turnUrl = roomController.webRTCServer?.turnUrl,
            useFrontCamera = false,
            screenCaptureIntent = null,
            events = ConnectionEvents(requestedUserIdStream, connection)
        )
        connection.setAudioEnabled(viewersAudioEnabled)
        viewerRenderers[requestedUserIdStream]?.forEach { connection.addRenderer(it) }
        // Only camera viewers with a numeric stream id make listeners add a renderer; desktop
        // streams do not.
        if (inputType == StreamInputType.MediaDevice) {
            requestedUserIdStream.toLongOrNull()?.let { userId ->
                listeners.toList().forEach { it.onAskAddViewerRenderer(userId) }
            }
        }
        startStats()

        streamingMessaging.viewUser(
            requestedUserIdStream,
            inputType,
            simulcastLayer,
            streams,
            success = { userIdToView, peerConnectionId, mediaServerId, sdpOffer, mediaServerIP, sessionId, handleId ->
                // Under NR2 every offer comes through the latest request's callback, so the
                // viewer is found by the id the offer names.
                viewers[userIdToView]?.let { viewer ->
                    viewerServerIds[userIdToView] = peerConnectionId
                    // The server info is set before the offer so that onLocalDescription finds a
                    // media server id for the answer; without it the answer is dropped by the
                    // early return.
                    viewer.setMediaServerInfo(mediaServerId, mediaServerIP, sessionId, handleId)
                    viewer.setRemoteSdp(sdpOffer)
                    // Sends a gathering-done that was held because ICE finished before this id was
                    // known.
                    sendPendingGatheringDone(userIdToView, mediaServerId)
                }
            },
            error = { userIdToView, error ->
                onSignallingError(userIdToView, error, PCCloseReason.VIEWER_REQUEST_FAILED)
            }
        )
    }

    /**
     * The camera connection is recreated from the stored states, format and renderers, so a
     * reopened publisher matches the previous one.
     */
    private fun startPublishing() {
        // The preview camera is released before the publisher opens it again.
        stopPreview()
        val connection = newPeerConnection()
        // Assigned before creation so that the connection's events pass the identity check and
        // connectionOf finds it.
        publisher = connection
        connection.createPeerConnection(
            publisherStream,
            isPublisher = true,
            turnUrl = roomController.webRTCServer?.turnUrl,
            useFrontCamera = frontCamEnabled,
            screenCaptureIntent = null,
            events = ConnectionEvents(publisherStream, connection)
        )
        // Tracks start from the last reported states rather than defaulting to on.
        connection.setAudioEnabled(micState.enabled())
        connection.setVideoEnabled(camState.enabled())
        outputFormat.let { (width, height, frameRate) ->
            if (width != 0 || height != 0 || frameRate != 0) {
                connection.adaptOutputFormat(width, height, frameRate)
            }
        }
        publisherRenderers.forEach { connection.addRenderer(it) }
        // Listeners are asked to add a renderer each time a publisher opens, including a reopen.
        listeners.toList().forEach { it.onAskAddPublisherRenderer() }
        startStats()
    }

    /**
     * The own streams are checked first; openViewer never stores those keys in the viewer map.
     */
    private fun connectionOf(requestedUserIdStream: String): IKmePeerConnection? =
        when (requestedUserIdStream) {
            publisherStream -> publisher
            screenShareStream -> screenSharer
            else -> viewers[requestedUserIdStream]
        }

    /**
     * Numeric streams only; for example "42" resolves participant 42, while "42_desk" gives null.
     */
    private fun participantOf(requestedUserIdStream: String): KmeParticipant? =
        requestedUserIdStream.toLongOrNull()?.let { roomController.participantModule.getParticipant(it) }

    /**
     * Closes the connection, if open, after collecting its beacon. With [notify], listeners hear
     * that it is gone and it leaves the gallery; without, the caller opens it again.
     */
    private fun close(requestedUserIdStream: String, reason: PCCloseReason, notify: Boolean) {
        // Nothing open means nothing to do, so closing the same stream twice does nothing the
        // second time.
        val connection = connectionOf(requestedUserIdStream) ?: return
        // The beacon is collected before the fields are cleared; the publisher is passed as the
        // last argument while one is open, otherwise the closing connection itself.
        peerConnectionStatsModule.collectBeaconInfo(
            reason.name,
            reason,
            connection,
            publisher ?: connection
        )
        when (requestedUserIdStream) {
            publisherStream -> publisher = null
            screenShareStream -> screenSharer = null
            else -> {
                viewers.remove(requestedUserIdStream)
                viewerServerIds.remove(requestedUserIdStream)
                // A quiet close keeps the input type in place for the reopened viewer.
                if (notify) viewerInputTypes.remove(requestedUserIdStream)
            }
        }
        // These are cleared so that a reopened connection can report ready again and does not
        // inherit a held gathering-done.
        pendingGatheringDone.remove(requestedUserIdStream)
        readyStreams.remove(requestedUserIdStream)
        // The connection is disconnected only after it has been removed, so its queued events then
        // fail the onMain identity check.
        connection.disconnect()
        // Runs after the fields are cleared, so closing the last own connection clears the
        // publishing mark.
        markOwnPublishing()

        if (notify) {
            // Only numeric streams leave the gallery; "_desk" streams were never added to it.
            requestedUserIdStream.toLongOrNull()?.let { galleryUserIds.remove(it) }
            listeners.toList().forEach {
                it.onRemoveRenderers(requestedUserIdStream)
                it.onPeerConnectionRemoved(requestedUserIdStream)
            }
        }
    }

    /**
     * The own streams send an offer and wait for the answer, while a viewer sends its answer to
     * the server's offer.
     */
    private fun onLocalDescription(
        requestedUserIdStream: String,
        connection: IKmePeerConnection,
        sdp: String
    ) {
        when (requestedUserIdStream) {
            publisherStream -> streamingMessaging.publish(
                sdp,
                micState = micState,
                camState = camState,
                success = { _, mediaServerId, sdpAnswer, mediaServerIP, sessionId, handleId ->
                    // An answer for a connection replaced meanwhile is dropped.
                    if (publisher === connection) {
                        onAnswer(connection, requestedUserIdStream, mediaServerId, sdpAnswer, mediaServerIP, sessionId, handleId)
                    }
                },
                error = { onSignallingError(requestedUserIdStream, it, PCCloseReason.NEGOTIATION_FAILED) }
            )
            screenShareStream -> streamingMessaging.shareScreen(
                sdp,
                success = { _, mediaServerId, sdpAnswer, mediaServerIP, sessionId, handleId ->
                    if (screenSharer === connection) {
                        onAnswer(connection, requestedUserIdStream, mediaServerId, sdpAnswer, mediaServerIP, sessionId, handleId)
                    }
                },
                error = { onSignallingError(requestedUserIdStream, it, PCCloseReason.NEGOTIATION_FAILED) }
            )
            else -> {
                // A viewer without a media server id has not received its offer yet, so its SDP is
                // dropped.
                val mediaServerId = connection.mediaServerId ?: return
                streamingMessaging.sdpAnswerFromViewer(
                    mediaServerId,
                    viewerServerIds[requestedUserIdStream] ?: requestedUserIdStream,
                    requestedUserIdStream,
                    sdp,
                    error = { onSignallingError(requestedUserIdStream, it, PCCloseReason.NEGOTIATION_FAILED) }
                )
            }
        }
    }

    private fun onAnswer(
        connection: IKmePeerConnection,
        requestedUserIdStream: String,
        mediaServerId: String,
        sdpAnswer: String,
        mediaServerIP: String?,
        sessionId: Long?,
        handleId: Long?
    ) {
        // The info is set before the remote SDP, in the same order as in the viewer's offer path.
        connection.setMediaServerInfo(mediaServerId, mediaServerIP, sessionId, handleId)
        connection.setRemoteSdp(sdpAnswer)
        sendPendingGatheringDone(requestedUserIdStream, mediaServerId)
    }

    private fun sendPendingGatheringDone(requestedUserIdStream: String, mediaServerId: String) {
        // remove returns true only while the stream is pending, so gatheringDone goes out at most
        // once for each held completion.
        if (pendingGatheringDone.remove(requestedUserIdStream)) {
            streamingMessaging.gatheringDone(requestedUserIdStream, mediaServerId)
        }
    }

    private fun onIceGatheringDone(requestedUserIdStream: String, connection: IKmePeerConnection) {
        val mediaServerId = connection.mediaServerId
        // A connection that finishes gathering before its answer or offer arrives has no id yet,
        // so the completion is held until sendPendingGatheringDone runs.
        if (mediaServerId == null) {
            pendingGatheringDone.add(requestedUserIdStream)
        } else {
            streamingMessaging.gatheringDone(requestedUserIdStream, mediaServerId)
        }
    }

    private fun onIceConnected(requestedUserIdStream: String) {
        // A second ICE connect of the same connection reports nothing, because the set already
        // holds the stream.
        if (!readyStreams.add(requestedUserIdStream)) return
        // The own publishing mark is refreshed whenever a connection becomes ready.
        markOwnPublishing()
        when (requestedUserIdStream) {
            publisherStream -> {
                val shouldAddToGallery = galleryUserIds.add(publisherId)
                listeners.toList().forEach { it.onPublisherReady(shouldAddToGallery, frontCamEnabled) }
                // A publisher opened again after an ICE failure has not joined the stage anew.
                if (shouldAddToGallery) {
                    internalStageAccessModule.onStageJoined()
                    // The webinar check reads the class mode from the server's room settings; a
                    // missing setting counts as not a webinar.
                    val isWebinar = roomController.webRTCServer?.roomInfo?.settingsV2?.general
                        ?.classMode == KmePermissionValue.WEBINAR
                    if (isWebinar) listeners.toList().forEach { it.onWebinarJoined() }
                }
            }
            screenShareStream -> {}
            else -> {
                // Only camera viewers join the gallery; for example "42" as MediaDevice adds 42
                // the first time and gives true, while a desktop stream gives false.
                val isCamera = viewerInputTypes[requestedUserIdStream] == StreamInputType.MediaDevice
                val shouldAddToGallery = isCamera &&
                        requestedUserIdStream.toLongOrNull()?.let { galleryUserIds.add(it) } == true
                listeners.toList().forEach { it.onViewerReady(requestedUserIdStream, shouldAddToGallery) }
            }
        }
    }

    /**
     * Marks the own participant as publishing from this device while its camera or screen share
     * connection is open; the stats beacons and the gallery read the mark.
     */
    private fun markOwnPublishing() {
        // Nothing is marked when the participant module does not know the own id.
        roomController.participantModule.getParticipant(publisherId)?.isPublisher =
            publisher != null || screenSharer != null
    }

    /**
     * The streaming side decides how to recover: NR3 asks for the connection again through
     * [createPeerConnection].
     */
    private fun onIceFailed(requestedUserIdStream: String, connection: IKmePeerConnection) {
        // A missing or non-numeric media server id is sent as 0.
        val mediaServerId = connection.mediaServerId?.toLongOrNull() ?: 0L
        when (requestedUserIdStream) {
            publisherStream ->
                streamingMessaging.handlePublisherIceFailure(publisherId, mediaServerId, false)
            screenShareStream ->
                streamingMessaging.handlePublisherIceFailure(publisherId, mediaServerId, true)
            else -> streamingMessaging.handleViewerIceFailure(
                publisherId,
                mediaServerId,
                requestedUserIdStream,
                viewerInputTypes[requestedUserIdStream] == StreamInputType.Desktop
            )
        }
    }

    private fun onConnectionError(requestedUserIdStream: String, description: String) {
        // Listeners hear the error while the connection is still registered; close then removes it
        // with notification.
        listeners.toList().forEach { it.onPeerConnectionError(requestedUserIdStream, description) }
        close(requestedUserIdStream, PCCloseReason.CONNECTION_FAILED, notify = true)
    }

    private fun onSignallingError(
        requestedUserIdStream: String,
        error: KmeApiException,
        reason: PCCloseReason
    ) {
        // An error that arrives after the connection was closed is ignored.
        if (connectionOf(requestedUserIdStream) == null) return
        listeners.toList().forEach {
            // The exception message is used when present, otherwise the close reason's name.
            it.onPeerConnectionError(requestedUserIdStream, error.message ?: reason.name)
        }
        close(requestedUserIdStream, reason, notify = true)
    }

    /**
     * Samples the connections' statistics every [STATS_INTERVAL_MS] while any is open and sends
     * the user stats beacon every [SAMPLES_PER_BEACON] samples.
     */
    private fun startStats() {
        // Only one sampling loop runs at a time; a finished or cancelled job lets a new one start.
        if (statsJob?.isActive == true) return
        statsJob = uiScope.launch {
            var samples = 0
            while (isActive) {
                // The delay comes before the first sample, so sampling starts one interval after
                // the first connection opens.
                delay(STATS_INTERVAL_MS)
                val connections = listOfNotNull(
                    publisher?.let { publisherStream to it },
                    screenSharer?.let { screenShareStream to it }
                ) + viewers.toList()
                // Opening a connection starts sampling again.
                if (connections.isEmpty()) break
                // The beacon goes out on samples 6, 12, 18 and so on, which at 5 seconds each is
                // every 30 seconds.
                samples++
                collectStats(connections, samples % SAMPLES_PER_BEACON == 0)
            }
        }
    }

    private fun collectStats(
        connections: List<Pair<String, IKmePeerConnection>>,
        shouldSendBeacon: Boolean
    ) {
        roomController.roomMetadata?.sessionId?.toLongOrNull()?.let { roomSessionID = it }
        val webRTCServer = roomController.webRTCServer
        // Copies of the viewer map are passed, so the stats module does not see later changes to
        // it.
        userStatsModule.collectBeaconData(
            publisher,
            viewers.toMap(),
            screenSharer,
            webRTCServer?.featureFlags?.simulcast ?: false,
            webRTCServer?.roomInfo?.settingsV2?.general?.rtcVersion,
            userAnalyticsID,
            roomSessionID,
            shouldSendBeacon
        )
        connections.forEach { (requestedUserIdStream, connection) ->
            connection.getRTCStats { report ->
                uiScope.launch {
                    listeners.toList().forEach {
                        it.onPeerConnectionStatsReady(requestedUserIdStream, report)
                    }
                }
            }
        }
    }

    /**
     * The own media states: the live state opens or closes the publisher, the microphone and
     * camera states switch its tracks.
     */
    private val publisherEvents = object : IKmePublisherMediaStatesManager.IKmePublisherEvents {
        override fun onPublisherMediaStateChanged(
            micState: KmeMediaDeviceState,
            camState: KmeMediaDeviceState,
            liveState: KmeMediaDeviceState
        ) {
            // The states are stored before startPublishing runs, so a new publisher starts with
            // these tracks.
            this@KmePeerConnectionModuleImpl.micState = micState
            this@KmePeerConnectionModuleImpl.camState = camState
            this@KmePeerConnectionModuleImpl.liveState = liveState

            if (liveState.enabled()) {
                // An invitation to the stage (LIVE_INIT) waits for the user's answer: the media
                // init the publish setup sends, which the room answers with the live state.
                if (publisher == null && liveState != KmeMediaDeviceState.LIVE_INIT) startPublishing()
            } else if (publisher != null) {
                // A notified close removes the own renderers and gallery entry, and stage access
                // is then invalidated.
                close(publisherStream, PCCloseReason.PUBLISHER_UNAVAILABLE, notify = true)
                internalStageAccessModule.invalidateStageAccess()
            }
            // Applies the tracks to the open publisher, including one just created above.
            publisher?.apply {
                setAudioEnabled(micState.enabled())
                setVideoEnabled(camState.enabled())
            }
            listeners.toList().forEach {
                it.onPublisherMediaStateChanged(micState, camState, liveState)
            }
        }
    }

    private val streamingHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.USER_STARTED_TO_PUBLISH -> {
                    // A payload of another type, or one with no user id, is ignored.
                    val payload = message.payload as? KmeStreamingModuleMessage.StartedPublishPayload
                    val userId = payload?.userId ?: return
                    // Screen shares are viewed by the stage when they become its content.
                    if (userId.endsWith("_desk")) return
                    addViewerConnection(
                        userId,
                        StreamInputType.MediaDevice,
                        KmeSimulcastViewLayer.MEDIUM,
                        payload.streams ?: emptyList()
                    )
                }
                KmeMessageEvent.ROOM_STATE -> {
                    // Those live when the user joins are viewed as those who start later are
                    (message.payload as? KmeRoomInitModuleMessage.RoomStatePayload)?.participants
                        ?.filter { it.userId != publisherId && it.liveMediaState?.enabled() == true }
                        ?.forEach {
                            addViewerConnection(
                                it.userId.toString(),
                                StreamInputType.MediaDevice,
                                KmeSimulcastViewLayer.MEDIUM,
                                emptyList()
                            )
                        }
                }
                KmeMessageEvent.USER_MEDIA_STATE_CHANGED -> {
                    val payload =
                        message.payload as? KmeParticipantsModuleMessage.UserMediaStateChangedPayload
                    val userId = payload?.userId ?: return
                    // The own media states arrive through publisherEvents instead.
                    if (userId == publisherId) return
                    // Only a LIVE_MEDIA change to UNLIVE closes the user's streams; microphone and
                    // camera changes are ignored here.
                    if (payload.mediaStateType == KmeMediaStateType.LIVE_MEDIA &&
                        payload.stateValue == KmeMediaDeviceState.UNLIVE
                    ) {
                        removeParticipant(userId, PCCloseReason.PUBLISHER_UNAVAILABLE)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Moves a connection's events from WebRTC threads to the main thread, dropping them once the
     * connection is closed or replaced.
     */
    private inner class ConnectionEvents(
        private val requestedUserIdStream: String,
        private val connection: IKmePeerConnection
    ) : IKmePeerConnection.IKmePeerConnectionEvents {

        private fun onMain(block: () -> Unit) {
            uiScope.launch {
                // The check runs when the block executes, not when it is posted, so events queued
                // before a replace or close are dropped too.
                if (connectionOf(requestedUserIdStream) === connection) block()
            }
        }

        override fun onLocalDescription(sdp: String) =
            onMain { onLocalDescription(requestedUserIdStream, connection, sdp) }

        override fun onIceGatheringDone() =
            onMain { onIceGatheringDone(requestedUserIdStream, connection) }

        override fun onIceConnected() = onMain { onIceConnected(requestedUserIdStream) }

        override fun onIceFailed() = onMain { onIceFailed(requestedUserIdStream, connection) }

        override fun onError(description: String) =
            onMain { onConnectionError(requestedUserIdStream, description) }
    }

    companion object {
        /**
         * The same array is used to remove and to register the handler, so the two calls stay in
         * step.
         */
        private val STREAMING_EVENTS = arrayOf(
            KmeMessageEvent.ROOM_STATE,
            KmeMessageEvent.USER_STARTED_TO_PUBLISH,
            KmeMessageEvent.USER_MEDIA_STATE_CHANGED
        )
        /**
         * With SAMPLES_PER_BEACON this gives one user stats beacon every 30 seconds.
         */
        private const val STATS_INTERVAL_MS = 5_000L
        private const val SAMPLES_PER_BEACON = 6
    }
}
