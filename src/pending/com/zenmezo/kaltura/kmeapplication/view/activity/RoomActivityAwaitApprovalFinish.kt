package com.zenmezo.kaltura.kmeapplication.view.activity

import kotlin.jvm.functions.Function0

/**
 * Closes the room screen; holds only the activity, no other state.
 */
internal class RoomActivityAwaitApprovalFinish(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }
}
