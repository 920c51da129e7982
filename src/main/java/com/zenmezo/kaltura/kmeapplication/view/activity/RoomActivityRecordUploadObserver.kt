/*
 * Observer that shows a short snackbar with the recording-finished status text on the activity's
 * root view each time its event fires; it changes no other state.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordUploadObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        Snackbar.make(
            activity.binding.root, R.string.recording_status_finished, Snackbar.LENGTH_SHORT
        ).show()
    }
}
