/*
 * Implements the streaming-messaging interface by calling REST endpoints through injected API
 * clients, reporting results to caller callbacks instead of returning them. Most public calls
 * start a coroutine on the main dispatcher and hand their arguments, sometimes reordered, to
 * suspend helpers such as publishAction and viewUserStreams. Shared mutable state lives in three
 * fields: roomStreams is filled by subscribe and trimmed by stopView, while
 * changePublisherMediaState reads msId and stream ids from publishResponse, so that response must
 * be set before media-state changes can succeed. ICE failure handlers rebuild the peer connection
 * through the room controller rather than calling the server.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.util.extensions.nr2MediaStateToNr3
import com.zenmezo.kaltura.kmesdk.util.extensions.nr2MediaTypeToNr3
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.DefaultApi
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.GenerateEventsApi
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.SidecarApi
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.BaseResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.MediaStateChangeRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.RoomStreams
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamMediaType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType

import kotlin.collections.removeAll

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.inject

/**
 * Holds per-room streaming state, so one instance serves one room's publisher and viewers.
 */
internal class KmeNR3StreamingMessagingImpl : KmeKoinComponent, IKmeStreamingMessaging {

    internal val roomController: IKmeRoomController by scopedInject()
    internal val internalDataModule: IKmeInternalDataModule by inject()

    private val prefs: IKmePreferences by inject()

    internal val defaultApi: DefaultApi by inject()
    internal val sidecarApi: SidecarApi by inject()
    private val eventsApi: GenerateEventsApi by inject()

    /**
     * Cached stream list for the room; stays null until the request made by subscribe succeeds,
     * and getStreamsData returns whatever is here at the time.
     */
    internal var roomStreams: RoomStreams? = null
    /**
     * Must carry msId plus at least three streamIds in audio, video, data order before
     * changePublisherMediaState runs.
     */
    internal var publishResponse: PublishResponse? = null
    internal var screenShareResponse: PublishResponse? = null

    /**
     * Work launched here resumes on the main thread, so the success and error callbacks are
     * invoked there.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override fun subscribe() {
        roomController.webRTCServer?.let {
            prefs.putString("RTC_ROOM_SERVER", it.wssUrl?.substringAfterLast("/"))
        }
        uiScope.launch {
            // A failed fetch leaves roomStreams unchanged, which is null if no earlier fetch
            // succeeded, and callers get no signal of the failure.
            safeApiCall(
                call = {
                    getStreamsCoroutine()
                }, success = { data ->
                    roomStreams = data
                }, error = {
                    // errors are ignored
                })
        }
    }

    override fun getStreamsData(): RoomStreams? {
        return roomStreams
    }

    override fun publish(
        sdp: String,
        estimatedViewersCount: Int?,
        micState: KmeMediaDeviceState?,
        camState: KmeMediaDeviceState?,
        success: ((String, String, String, String, Long, Long) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        uiScope.launch {
            // The helper takes the device states and viewer count before sdp, so the order here
            // differs from this method's parameter list.
            publishAction(
                micState,
                camState,
                estimatedViewersCount,
                sdp,
                success,
                error
            )
        }
    }

    override fun changePublisherMediaState(
        device: KmeMediaStateType,
        state: KmeMediaDeviceState,
        success: (() -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        uiScope.launch {
            safeApiCall(
                call = {
                    val streamId = when (device.nr2MediaTypeToNr3()) {
                        // Stream ids are picked by position: index 0 for audio, 1 for video, 2 for
                        // data; with no publish response the id is null and the !! below throws
                        // inside the call lambda.
                        StreamMediaType.Audio -> publishResponse?.streamIds?.get(0)
                        StreamMediaType.Video -> publishResponse?.streamIds?.get(1)
                        StreamMediaType.Data -> publishResponse?.streamIds?.get(2)
                    }
                    sidecarApi.changeMediaState(
                        msId = publishResponse?.msId!!,
                        streamIDsStr = streamId!!,
                        MediaStateChangeRequest(state.nr2MediaStateToNr3().value)
                    )
                }, success = {
                    success?.invoke()
                }, error = {
                    error?.invoke(it)
                })
        }
    }

    override fun shareScreen(
        sdp: String,
        success: ((Long, String, String, String, Long, Long) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        uiScope.launch {
            shareScreenCoroutine(
                sdp,
                success,
                error
            )
        }
    }

    override fun viewUser(
        userIdToView: String,
        inputType: StreamInputType,
        simulcastLayer: KmeSimulcastViewLayer,
        streams: List<PublisherStream>,
        success: ((String, String, String, String, String, Long, Long) -> Unit)?,
        error: ((String, KmeApiException) -> Unit)?
    ) {
        uiScope.launch {
            // Passes this instance so the helper can use its APIs and cached state.
            viewUserStreams(
                streams,
                this@KmeNR3StreamingMessagingImpl,
                userIdToView,
                inputType,
                success,
                error
            )
        }
    }

    override fun sdpAnswerFromViewer(
        msId: String,
        peerConnectionId: String,
        requestedUserIdStream: String,
        sdp: String,
        success: ((response: BaseResponse) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        uiScope.launch {
            // The requested user stream id is not forwarded; the helper receives only the peer
            // connection id, sdp and media server id.
            sdpAnswerFromViewerAction(
                peerConnectionId,
                sdp,
                msId,
                success,
                error
            )
        }
    }

    override fun changeViewerLayer(
        requestedUserIdStream: String,
        mediaServerId: String,
        simulcastSubStream: KmeSimulcastViewLayer,
        simulcastTemporal: KmeSimulcastViewLayer
    ) {
        TODO("Not yet implemented")
    }

    override fun changeViewedPeerConnectionStreams(
        msId: String,
        streamID: String,
        peerConnectionID: Long,
        toMute: Boolean,
        success: (() -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        uiScope.launch {
            // Mute flag and peer connection id go first, matching the helper's parameter order
            // rather than this method's.
            runChangeViewedPeerConnectionStreams(
                toMute,
                peerConnectionID,
                msId,
                streamID,
                success,
                error
            )
        }
    }

    override fun changeViewerLayerVisibility(
        requestedUserIdStream: String,
        mediaServerId: String,
        isEnabled: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun gatheringDone(requestedUserIdStream: String, mediaServerId: String) {
        // no-op
    }

    /**
     * Removes every cached stream of the given user in place, and only when the list is mutable at
     * runtime; a null userId removes streams whose userId is null.
     */
    override fun stopView(userId: Long?) {
        (roomStreams?.streams as? MutableList)?.removeAll { it.userId == userId }
    }

    override fun moderatorChangeLiveState(requestedUserIdStream: Long, enable: Boolean) {
        // Runs asynchronously with no callbacks, so the caller cannot tell whether the live-state
        // change succeeded.
        uiScope.launch {
            runModeratorChangeLiveState(
                enable,
                requestedUserIdStream
            )
        }
    }

    override fun moderatorChangeMediaState(
        requestedUserIdStream: Long,
        device: KmeMediaStateType,
        state: KmeMediaDeviceState
    ) {
        uiScope.launch {
            // Like the live-state change, this is fire-and-forget: failures are not reported back.
            moderatorChangeMediaStateAction(
                device,
                state,
                requestedUserIdStream
            )
        }
    }

    override fun handlePublisherIceFailure(
        userID: Long,
        mediaServerID: Long,
        isScreenShare: Boolean
    ) {
        // Rebuilds the publisher connection with the same key scheme as publishing: a screen share
        // for user 42 uses "42_desk", a camera stream uses "42"; mediaServerID is not used.
        roomController.peerConnectionModule.createPeerConnection(
            if (isScreenShare) StreamInputType.Desktop else StreamInputType.MediaDevice,
            if (isScreenShare) "${userID}_desk" else userID.toString()
        )
    }

    override fun handleViewerIceFailure(
        userID: Long,
        mediaServerID: Long,
        requestedUserIdStream: String,
        isScreenShare: Boolean
    ) {
        // The viewer connection is rebuilt under the original requested stream key, so the new
        // connection replaces the one that failed.
        roomController.peerConnectionModule.createPeerConnection(
            if (isScreenShare) StreamInputType.Desktop else StreamInputType.MediaDevice,
            requestedUserIdStream
        )
    }
}
