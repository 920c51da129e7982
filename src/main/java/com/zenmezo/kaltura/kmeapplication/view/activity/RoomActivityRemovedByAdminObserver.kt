/*
 * Handles a removed-by-admin signal whose Void emission carries no data: each call disconnects
 * through the view model, hides the content fragment and preview settings, drops any old dialog
 * and logs the screen event, then shows a dialog whose Leave button finishes the activity.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.util.extensions.AlertDialogHelper
import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

class RoomActivityRemovedByAdminObserver(private val activity: RoomActivity) : Observer<Void> {

    override fun onChanged(v: Void?) {
        activity.viewModel.disconnect()
        activity.hideContentFragment()
        activity.closePreviewSettings()

        // The previous dialog is hidden before activity.alertDialog is overwritten below, so it is
        // not left on screen with no reference to it.
        activity.alertDialog.hideIfExist()

        activity.logger.logEvent("EVENT_OPEN_SCREEN", "removedByAdmin")

        // Non-cancelable dialog whose only action leaves the room
        AlertDialogHelper(activity,
                activity.getString(R.string.contact_instructor),
                activity.getString(R.string.removed_from_the_room),
                false,
                false,
                null
        ).apply {
            positiveButton(R.string.leave) {
                activity.logger.logClick("Leave")
                activity.finish()
            }
            setCancelable(false)
        }.also {
            // Stored on the activity before showing, so later code can find and hide it.
            activity.alertDialog = it.create()
            activity.alertDialog?.show()
        }
    }
}
