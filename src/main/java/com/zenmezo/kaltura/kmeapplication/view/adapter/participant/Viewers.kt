package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * Participants not on stage. Starts expanded unless told otherwise.
 */
data class Viewers(
    override var titleRes: Int,
    override val list: List<KmeParticipant>,
    override var isExpanded: Boolean = true
) : Header(titleRes, list, isExpanded)
