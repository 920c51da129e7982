/*
 * Dismisses the ribbon in activity.snackbar, if there is one, then stops the XL room.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

internal class XlRoomStopConfirmAction(private val activity: RoomActivity): () -> Unit {
    override fun invoke() {
        activity.snackbar?.dismiss()
        activity.viewModel.stopXlRoom()
    }
}
