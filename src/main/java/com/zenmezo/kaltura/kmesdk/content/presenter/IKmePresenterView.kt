/*
 * Contract for a view that shows a participant and refreshes its media state.
 */
package com.zenmezo.kaltura.kmesdk.content.presenter

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

internal interface IKmePresenterView {

    fun setPresenter(participant: KmeParticipant)

    fun updateState(presenter: KmeParticipant)
}
