/*
 * When invoked as a function, it only logs a Cancel click on the room activity's logger; no
 * recording state changes.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class CancelRecordingAction(
        private val activity: RoomActivity
): () -> Unit {

    override fun invoke() {
        activity.logger.logClick("Cancel")
    }
}
