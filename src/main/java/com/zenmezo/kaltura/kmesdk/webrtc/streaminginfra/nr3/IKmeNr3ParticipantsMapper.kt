package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.RoomStreams
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * Helper for mapping participant and room
 */
interface IKmeNr3ParticipantsMapper {

    /**
     * Links all participants with room data
     * @param participants participants list
     * @param roomStreams room data
     *
     */
    fun map(participants: List<KmeParticipant>,
            roomStreams: RoomStreams)
}
