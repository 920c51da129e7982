/*
 * Forwards moderator dialog events to the activity's moderatorActionsViewModel. Tickable toggles
 * and presses pass straight through, and closing resets the pending action.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.dialog.ModeratorActionDialog

class ModeratorMenuActionListener(
    private val activity: RoomActivity
) : ModeratorActionDialog.ModeratorActionDialogListener {

    override fun onTickableActionChanged(isSelected: Boolean, action: ModeratorAction) {
        activity.moderatorActionsViewModel.handleModeratorTickableAction(isSelected, action)
    }

    override fun onPressedAction(action: ModeratorAction) {
        activity.moderatorActionsViewModel.handleModeratorPressableAction(action)
    }

    /**
     * The view model's moderator action is reset first, and only then is the activity's reference
     * to the closed dialog cleared.
     */
    override fun onClose() {
        activity.moderatorActionsViewModel.resetModeratorAction()
        activity.moderatorActionDialog = null
    }
}
