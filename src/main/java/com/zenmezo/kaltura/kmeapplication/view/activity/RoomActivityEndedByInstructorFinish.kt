/*
 * Callback that, when invoked, finishes the room activity it holds and does nothing else.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityEndedByInstructorFinish(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }
}
