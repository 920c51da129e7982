package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra

import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.BaseResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.RoomStreams
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType

/**
 * Requests sent to the streaming infrastructure for publishing, viewing, screen sharing and
 * moderation. Success and error callbacks default to null, so a caller may omit either and then
 * does not hear about that outcome.
 */
interface IKmeStreamingMessaging : IKmeModule {

    /**
     * Subscribe to event
     *
     */
    fun subscribe()

    /**
     * Returns current streams data
     *
     * @return - Returns current streams or null
     */
    fun getStreamsData(): RoomStreams?

    /**
     * Publisher gathering done
     *
     * @param requestedUserIdStream - Streaming user uid
     * @param mediaServerId - Media server id
     */
    fun gatheringDone(requestedUserIdStream: String, mediaServerId: String)

    /**
     * Call after joining the conference to publish stream
     *
     * @param sdp - Stream sdp
     * @param success - Stream publish successful callback
     * @param error - Stream publish error callback
     */
    fun publish(
        sdp: String,
        estimatedViewersCount: Int? = null,
        micState: KmeMediaDeviceState? = null,
        camState: KmeMediaDeviceState? = null,
        success: ((String, String, String, String, Long, Long) -> Unit)? = null, //msid, statemessage, strmsig, streamId, uid, peerconnId
        error: ((KmeApiException) -> Unit)? = null
    )


    /**
     * Call to view a user stream by passing the user id
     *
     * @param inputType - Check [StreamInputType]
     * @param streams - Specific streams to set when [StreamInputType.SpecificUser] selected
     * @param success - Stream request successful callback
     * @param error - Stream request error callback
     */
    fun viewUser(
        userIdToView: String,
        inputType: StreamInputType,
        simulcastLayer: KmeSimulcastViewLayer = KmeSimulcastViewLayer.MEDIUM,
        streams: List<PublisherStream> = arrayListOf(),
        success: ((String, String, String, String, String, Long, Long) -> Unit)? = null, //msid, statemessage, strmsig, userId, streamId, peerconnId, strmid
        error: ((String, KmeApiException) -> Unit)? = null //userId, KmeApiException
    )


    /**
     * Stop viewing specific user stream
     *
     * @param userId - Removing user watching stream id
     */
    fun stopView(userId: Long?)

    /**
     * Call to request screen share
     *
     * @param sdp - Stream sdp
     * @param success - Screen share request successful callback
     * @param error - Screen share request error callback
     */
    fun shareScreen(
        sdp: String,
        success: ((Long, String, String, String, Long, Long) -> Unit)? = null, //strmid, sdp, strmsig, streamid, uid, peerconnid
        error: ((KmeApiException) -> Unit)? = null
    )

    /**
     * SDP Answer from viewer when accepted by moderator
     *
     * @param msId - Viewer media server id
     * @param peerConnectionId - Viewer peerConnection id
     * @param requestedUserIdStream - Viewer user stream id
     * @param sdp - Viewer sdp answer
     * @param success - Answer sdp successful callback
     * @param error - Answer sdp error callback
     */
    fun sdpAnswerFromViewer(
        msId: String,
        peerConnectionId: String,
        requestedUserIdStream: String,
        sdp: String,
        success: ((BaseResponse) -> Unit)? = null,
        error: ((KmeApiException) -> Unit)? = null
    )

    /**
     * Stream Source type
     *
     * @property type - Type of source
     */
    enum class StreamType(val type: String) {
        // Each constant carries a lowercase string in type. Code that compares against that string
        // depends on type, not on the constant name.
        Publisher("publisher"),
        Viewer("viewer")
    }

    /**
     * Moderator change live state
     *
     * @param requestedUserIdStream - Target user stream
     * @param enable - Is stream live
     */
    fun moderatorChangeLiveState(
        requestedUserIdStream: Long,
        enable: Boolean
    )


    /**
     * Moderator change media state
     *
     * @param requestedUserIdStream - Target user stream
     * @param device - Type of media state
     * @param state - New media device state
     */
    fun moderatorChangeMediaState(
        requestedUserIdStream: Long,
        device: KmeMediaStateType,
        state: KmeMediaDeviceState
    )

    /**
     * When the publisher fails to send the ICE candidate (in the ICE restart process)
     *
     */
    fun handlePublisherIceFailure(userID: Long, mediaServerID: Long, isScreenShare: Boolean)

    /**
     * Like handlePublisherIceFailure, but requestedUserIdStream also names the viewed stream,
     * passed as a String rather than a Long.
     */
    fun handleViewerIceFailure(
        userID: Long,
        mediaServerID: Long,
        requestedUserIdStream: String,
        isScreenShare: Boolean
    )


    /**
     * Sub-stream and temporal layers are chosen independently, both on the LOW, MEDIUM, HIGH
     * scale, so one can be raised while the other is lowered.
     */
    fun changeViewerLayer(
        requestedUserIdStream: String,
        mediaServerId: String,
        simulcastSubStream: KmeSimulcastViewLayer,
        simulcastTemporal: KmeSimulcastViewLayer
    )

    /**
     * isEnabled defaults to true, so a call that omits it enables visibility rather than disabling
     * it.
     */
    fun changeViewerLayerVisibility(
        requestedUserIdStream: String,
        mediaServerId: String,
        isEnabled: Boolean = true
    )

    /**
     * Both callbacks default to null. success takes no arguments, so it reports only completion,
     * not the resulting state.
     */
    fun changePublisherMediaState(
        device: KmeMediaStateType,
        state: KmeMediaDeviceState,
        success: (() -> Unit)? = null,
        error: ((error: KmeApiException) -> Unit)? = null
    )

    /**
     * toMute chooses between muting and unmuting the streams of the given peer connection.
     * peerConnectionID is a Long, while msId and streamID are Strings.
     */
    fun changeViewedPeerConnectionStreams(
        msId: String,
        streamID: String,
        peerConnectionID: Long,
        toMute: Boolean,
        success: (() -> Unit)? = null,
        error: ((error: KmeApiException) -> Unit)? = null
    )
}
