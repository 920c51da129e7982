/*
 * Header for the on-stage section. It starts expanded unless told otherwise, and the adapter can
 * flip that flag in place.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

data class OnStage(
    override var titleRes: Int,
    override val list: List<KmeParticipant>,
    override var isExpanded: Boolean = true
) : Header(titleRes, list, isExpanded)
