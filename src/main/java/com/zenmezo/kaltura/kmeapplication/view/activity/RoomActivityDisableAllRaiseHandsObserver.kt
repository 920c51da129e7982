/*
 * Observer that, each time its event fires, clears the local hand-raise state by passing false to
 * the room view model's updateHandRaiseState.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityDisableAllRaiseHandsObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        activity.viewModel.updateHandRaiseState(false)
    }
}
