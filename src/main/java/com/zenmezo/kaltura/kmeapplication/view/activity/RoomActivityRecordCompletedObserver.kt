/*
 * On each record-completed event, hides the recording indicators in the main toolbar and shows a
 * short snackbar with the processing status text on the root view.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.resources.util.extension.invisible
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordCompletedObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        // These are the indicators that the recording-started observers make visible.
        activity.binding.toolbarMain.recIndicators.invisible()
        Snackbar.make(
            activity.binding.root, R.string.recording_status_processing, Snackbar.LENGTH_SHORT
        ).show()
    }
}
