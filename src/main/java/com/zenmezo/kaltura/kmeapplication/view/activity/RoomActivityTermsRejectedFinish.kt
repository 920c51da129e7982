/*
 * Callback that closes the room activity by calling finish on it whenever it is invoked.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityTermsRejectedFinish(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }
}
