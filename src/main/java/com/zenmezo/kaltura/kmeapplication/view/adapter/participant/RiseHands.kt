package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * Raised-hands section. isUpdated is true when the count changed since the last rebuild, and
 * makes the header highlighted.
 */
data class RiseHands(
    override var titleRes: Int,
    override val list: List<KmeParticipant>,
    override var isExpanded: Boolean = true,
    val isUpdated: Boolean = false
) : Header(titleRes, list, isExpanded)
