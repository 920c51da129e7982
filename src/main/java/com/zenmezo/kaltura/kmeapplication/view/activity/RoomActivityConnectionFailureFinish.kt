/*
 * Callback that finishes the given room activity when invoked, with no other work, checks or
 * logging.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityConnectionFailureFinish(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }
}
