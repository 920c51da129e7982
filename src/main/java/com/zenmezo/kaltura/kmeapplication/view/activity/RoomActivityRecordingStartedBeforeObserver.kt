/*
 * Hides the activity's alert dialog and makes the toolbar recording indicators visible. These are
 * the same steps as the recording-started observer, but no status snackbar is shown.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.Observer

import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityRecordingStartedBeforeObserver(
    private val activity: RoomActivity
) : Observer<Void> {

    override fun onChanged(aVoid: Void?) {
        activity.alertDialog.hideIfExist()

        activity.binding.toolbarMain.recIndicators.visible()
    }
}
