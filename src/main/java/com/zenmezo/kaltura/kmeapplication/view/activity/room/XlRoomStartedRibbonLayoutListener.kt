/*
 * Shows the XL-room-started ribbon after the watched view's next layout and saves it in
 * activity.snackbar. Its button opens the stop dialog.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.View
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon

class XlRoomStartedRibbonLayoutListener(private val activity: RoomActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The listener is one-shot: removing itself keeps further layouts from showing the ribbon
        // again.
        view.removeOnLayoutChangeListener(this)
        with(activity) {
            // dismissOnAction = false keeps the ribbon up when its button opens the dialog, and
            // XlRoomStopConfirmAction dismisses it later.
            snackbar = view.showRibbon(
                messageRes = R.string.view_xl_room_text_state_initiation_started,
                buttonRes = R.string.view_xl_room_button_dialog_stop_negative,
                marginBottom = verticalRibbonMargin(),
                tag = KmeMessageModule.XL_ROOM.toString(),
                duration = -1L,
                dismissOnAction = false,
                action = XlRoomStopDialogAction(activity)
            )
        }
    }
}
