/*
 * On each recording-starting event, the activity's current alert dialog is hidden first, and then
 * a short snackbar with the recording-initiated status text is shown on the root view. No
 * recording indicators are changed here.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordStartingObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        activity.alertDialog.hideIfExist()

        Snackbar.make(
            activity.binding.root, R.string.recording_status_initiated, Snackbar.LENGTH_SHORT
        ).show()
    }
}
