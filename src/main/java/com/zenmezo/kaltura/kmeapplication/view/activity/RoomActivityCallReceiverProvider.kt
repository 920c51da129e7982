/*
 * Supplies phone-call monitoring for the room by building a PhoneCallReceiver from the activity's
 * onCallStarted and onCallEnded callbacks, passed in that order; each invoke returns a new
 * receiver.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.util.phone.PhoneCallReceiver

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityCallReceiverProvider(
    private val activity: RoomActivity
) : Function0<PhoneCallReceiver> {

    override fun invoke() =
        PhoneCallReceiver(activity.onCallStarted, activity.onCallEnded)

}
