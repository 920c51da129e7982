/*
 * Builds a non-cancelable confirmation dialog for stopping the XL room, saves it in
 * activity.alertDialog and shows it. The positive button runs XlRoomStopConfirmAction.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.util.extensions.alert

internal class XlRoomStopDialogAction(private val activity: RoomActivity): () -> Unit {
    override fun invoke() {
        activity.alertDialog = activity.alert(title = activity.getString(R.string.view_xl_room_text_dialog_stop_title)) {
            positiveButton(
                R.string.view_xl_room_button_dialog_stop_positive,
                action = XlRoomStopConfirmAction(activity)
            )
            negativeButton(R.string.view_xl_room_button_dialog_stop_negative)
            // The dialog can't be cancelled away, so the user has to pick one of the two buttons.
            isCancelable = false
        }
        // The dialog is shown through the stored field, so the activity keeps a handle to it after
        // this returns.
        activity.alertDialog?.show()
    }
}
