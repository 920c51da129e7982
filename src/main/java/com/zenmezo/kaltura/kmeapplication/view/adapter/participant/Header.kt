/*
 * Common base for the collapsible participant section headers: a title resource, its participants
 * and an expanded flag.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

sealed class Header(
    open var titleRes: Int,
    open val list: List<KmeParticipant>,
    open var isExpanded: Boolean
) : ParticipantAdapterItem()
