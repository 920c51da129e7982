/*
 * Callback that ends the room screen by calling finish on the stored activity whenever it is
 * invoked.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityEndedByHostFinish(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }
}
