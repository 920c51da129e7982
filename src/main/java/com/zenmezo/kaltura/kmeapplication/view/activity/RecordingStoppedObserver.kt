/*
 * Observer that runs on each recording-stopped emission. The Void payload carries nothing, so
 * every call dismisses any open alert dialog, hides the toolbar's recording indicators and shows a
 * short snackbar saying the recording stopped.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.resources.util.extension.invisible
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RecordingStoppedObserver(
        private val activity: RoomActivity

) : Observer<Void?> {

    override fun onChanged(v: Void?) {
        activity.alertDialog.hideIfExist()
        with(activity.binding) {
            toolbarMain.recIndicators.invisible()
            Snackbar.make(root, R.string.recording_status_stopped, Snackbar.LENGTH_SHORT).show()

        }
    }
}
