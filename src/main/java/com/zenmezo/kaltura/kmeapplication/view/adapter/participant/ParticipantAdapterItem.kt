/*
 * Root of all row kinds, both section headers and participant rows, that the participants list can
 * hold.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

sealed class ParticipantAdapterItem
