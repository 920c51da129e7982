package com.zenmezo.kaltura.kmeapplication.view.activity

import kotlin.jvm.functions.Function0

internal class RoomActivityCloseConnectionFinish4(
    private val activity: RoomActivity
) : Function0<Unit> {

    /**
     * Only finishes the activity; any cleanup must happen before invocation.
     */
    override fun invoke() {
        activity.finish()
    }
}
