/*
 * Runs when a phone call ends: it turns room audio back on and asks the peer connection view model
 * to force the mic back on if needed, reversing the call-started handler.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityCallEndedHandler(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.audioControlViewModel.audioOn()
        activity.peerConnectionViewModel.forceOnMicIfNeed()
    }
}
