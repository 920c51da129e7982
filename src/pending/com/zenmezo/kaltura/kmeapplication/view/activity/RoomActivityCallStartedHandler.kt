package com.zenmezo.kaltura.kmeapplication.view.activity

import kotlin.jvm.functions.Function0

internal class RoomActivityCallStartedHandler(
    private val activity: RoomActivity
) : Function0<Unit> {

    /**
     * Paired with the call-ended handler, which reverses both steps in order.
     */
    override fun invoke() {
        activity.audioControlViewModel.muteViewers()
        activity.peerConnectionViewModel.forceOffMicIfNeed()
    }
}
