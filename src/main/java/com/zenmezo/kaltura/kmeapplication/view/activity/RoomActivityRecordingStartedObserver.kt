/*
 * On each recording-started event, hides the activity's alert dialog, shows the toolbar recording
 * indicators, and shows a short snackbar with the started status text on the root view.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordingStartedObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        activity.alertDialog.hideIfExist()

        // These indicators stay visible until the record-completed observer hides them again.
        activity.binding.toolbarMain.recIndicators.visible()
        Snackbar.make(
            activity.binding.root, R.string.recording_status_started, Snackbar.LENGTH_SHORT
        ).show()
    }
}
