package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * One participant's row under an expanded section header.
 */
data class User(
    val participant: KmeParticipant?
) : ParticipantAdapterItem()
