/*
 * Sets each participant's mic and webcam states in place from that participant's own audio and
 * video streams in the room. For every participant, the room's streams are narrowed to that
 * user's, and the first stream of each media type has its media state converted before it is
 * stored.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.util.extensions.nr3MediaStateToNr2
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.RoomStreams
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamMediaType
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/*
    Copies the NR3 audio / video stream media states onto the matching participants' mic / webcam states
 */
internal class KmeNr3ParticipantsMapper : IKmeNr3ParticipantsMapper {

    override fun map(participants: List<KmeParticipant>, roomStreams: RoomStreams) {
        // A participant with no stream of a given type keeps its earlier state for that type.
        participants.forEach { participant ->
            val userStreams = roomStreams?.streams?.filter { it.userId == participant.userId }

            userStreams?.let {
                // If a user has two audio streams, only the first in list order is used, and the
                // same holds for video below.
                val audioStream = it.firstOrNull { stream -> stream.mediaType == StreamMediaType.Audio }
                audioStream?.let { stream ->
                    participant.micState = stream.mediaState.nr3MediaStateToNr2()
                }

                val videoStream = it.firstOrNull { stream -> stream.mediaType == StreamMediaType.Video }
                videoStream?.let { stream ->
                    participant.webcamState = stream.mediaState.nr3MediaStateToNr2()
                }
            }
        }
    }
}
