/*
 * Callback for the leave choice: it logs a "Leave" click, ends the session through the room view
 * model, and then finishes the activity.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityBackPressedLeave(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.logger.logClick("Leave")
        activity.viewModel.endSession()
        activity.finish()
    }
}
