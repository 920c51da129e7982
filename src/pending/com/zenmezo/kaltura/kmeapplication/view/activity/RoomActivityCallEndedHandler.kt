package com.zenmezo.kaltura.kmeapplication.view.activity

import kotlin.jvm.functions.Function0

internal class RoomActivityCallEndedHandler(
    private val activity: RoomActivity
) : Function0<Unit> {

    /**
     * Undoes the call-started handler: unmutes viewers and restores the mic.
     */
    override fun invoke() {
        activity.audioControlViewModel.unMuteViewers()
        activity.peerConnectionViewModel.forceOnMicIfNeed()
    }
}
