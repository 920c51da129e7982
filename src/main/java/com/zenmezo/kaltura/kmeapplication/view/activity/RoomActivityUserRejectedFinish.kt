/*
 * Callback that finishes the stored room activity on each invoke and performs no other action.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityUserRejectedFinish(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }
}
