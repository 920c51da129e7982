package com.zenmezo.kaltura.kmeapplication.view.activity

import kotlin.jvm.functions.Function0

internal class RoomActivityBackPressedLeave(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        // Log and end the session before finish, while the activity is alive.
        activity.logger.logClick("Leave")
        activity.viewModel.endSession()
        activity.finish()
    }
}
