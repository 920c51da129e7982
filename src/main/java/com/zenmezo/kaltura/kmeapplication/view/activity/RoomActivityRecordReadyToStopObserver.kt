/*
 * Observer that opens the activity's stop-recording dialog whenever its event fires, ignoring the
 * Void payload it receives.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordReadyToStopObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        activity.showStopRecDialog()
    }
}
