/*
 * When invoked as a function, it finishes the room activity and closes the screen without any
 * other step.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class ParticipantLimitReachedAction(
        private val activity: RoomActivity

) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
