/*
 * Runs when a phone call starts: it turns room audio off and asks the peer connection view model
 * to force the mic off if needed; the call-ended handler undoes both steps.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityCallStartedHandler(
    private val activity: RoomActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.audioControlViewModel.audioOff()
        activity.peerConnectionViewModel.forceOffMicIfNeed()
    }
}
