/*
 * When invoked as a function, it reads whatever the user typed into the helper's password field
 * and submits it to the room view model, including empty text.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.util.extensions.AlertDialogHelper
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomHasPasswordAction(
        private val activity: RoomActivity,
        private val alert: AlertDialogHelper
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.submitPassword(alert.inputPassword.text.toString())
    }
}
