/*
 * Observer that shows the activity's recording-initializing dialog each time its event fires; the
 * Void payload is never read.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordInitializingObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        activity.showRecInitializingDialog()
    }
}
