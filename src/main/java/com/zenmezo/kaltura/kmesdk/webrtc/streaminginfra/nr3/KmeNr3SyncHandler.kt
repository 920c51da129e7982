package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalPeerConnectionModule
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.util.extensions.nr3MediaStateToNr2
import com.zenmezo.kaltura.kmesdk.util.extensions.nr3MediaTypeToNr2
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.DefaultApi
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.inject

/**
 * Handles stream update payload, and syncs it to cache
 */
class KmeNr3SyncHandler : KmeKoinComponent, IKmeNr3SyncHandler {

    /**
     * The streaming messaging below is read lazily from this room controller, so it resolves only
     * when update first runs.
     */
    private val roomController: IKmeRoomController by scopedInject()

    private val internalDataModule: IKmeInternalDataModule by inject()

    private val streamingMessaging: IKmeStreamingMessaging by lazy {
        roomController.streamingMessaging
    }

    private val participantModule: IKmeInternalParticipantModule by scopedInject()

    private val peerConnectionModule: IKmeInternalPeerConnectionModule by scopedInject()

    private val defaultApi: DefaultApi by inject()

    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Starting at Long.MIN_VALUE means the first non-null version almost surely misses the +1
     * check, so the first update triggers a full reload that adopts the server's version.
     */
    private var version: Long = Long.MIN_VALUE

    override fun update(version: Long?) {
        // Updates are ignored until streams data has been loaded.
        if (streamingMessaging.getStreamsData() == null) return

        if (version != null) {
            // A gap in versions means updates were missed, so reload the full state
            when (version) {
                // With a stored 7, update(8) only advances to 8, with no fetch; update(10) or a
                // repeated 8 calls getStreams instead.
                this.version + 1 -> this.version = version
                else -> getStreams()
            }
        }
    }

    /**
     * The fetch runs on the main dispatcher, and safeApiCall takes the request, success and error
     * lambdas in that order; the error lambda is empty, so a failed fetch leaves the version and
     * the media states as they were.
     */
    private fun getStreams(): Job = uiScope.launch {
        safeApiCall(
            {
                defaultApi.getStreams(internalDataModule.activeRoomId)
            },
            {
                // Taking the version from the response lets the following incremental updates line
                // up with the +1 check.
                version = it.version
                calculateDifference(it.streams, participantModule.getParticipants(internalDataModule.activeRoomId))
            },
            {

            }
        )
    }

    /**
     * The first pass marks each participant who has no stream as UNLIVE and drops their peer
     * connection; the second pass applies each stream's media type and state, mapped to the NR2
     * forms, to the matching participant.
     */
    private fun calculateDifference(
        streams: List<PublisherStream>,
        participants: List<KmeParticipant>
    ) {
        participants.forEach { participant ->
            val userId = participant.userId ?: 0L
            val stream = streams.firstOrNull { it.userId == userId }

            if (stream == null) {
                participantModule.changeParticipantMediaState(
                    KmeParticipantsModuleMessage.UserMediaStateChangedPayload(
                        userId = userId,
                        type = KmeMediaStateType.LIVE_MEDIA,
                        state = KmeMediaDeviceState.UNLIVE
                    )
                )
                peerConnectionModule.removeParticipant(userId, PCCloseReason.PUBLISHER_UNAVAILABLE)
            }
        }

        // If a user has several streams, each one is applied in list order, so the last matching
        // stream's state is the one that remains.
        streams.forEach { stream ->
            participants.firstOrNull { it.userId == stream.userId }
                ?.let {
                    participantModule.changeParticipantMediaState(
                        KmeParticipantsModuleMessage.UserMediaStateChangedPayload(
                            userId = it.userId,
                            type = stream.mediaType.nr3MediaTypeToNr2(),
                            state = stream.mediaState.nr3MediaStateToNr2()
                        )
                    )
                }
        }
    }
}
