/*
 * Callback for the cancel choice: it only logs a "cancel" click, so the room activity stays open
 * and the session continues.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityBackPressedCancel(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.logger.logClick("cancel")
    }
}
