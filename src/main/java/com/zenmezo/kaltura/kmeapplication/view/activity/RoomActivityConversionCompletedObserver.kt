/*
 * LiveData observer that reacts to each emission by showing a short snackbar with the
 * recording-uploading status text on the activity's root view. The Void payload is never read, so
 * only the fact that the event fired matters.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityConversionCompletedObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        Snackbar.make(
            activity.binding.root, R.string.recording_status_uploading, Snackbar.LENGTH_SHORT
        ).show()
    }
}
