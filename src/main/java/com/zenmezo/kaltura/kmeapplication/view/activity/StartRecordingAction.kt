/*
 * Starts a recording with the value picked in the radio dialog. The checked radio button's id is
 * used directly as an index into variants, so button ids must equal list positions.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.util.extensions.AlertDialogHelper
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class StartRecordingAction(
        private val activity: RoomActivity,
        private val variants: List<Long>,
        private val radioDialog: AlertDialogHelper
): () -> Unit {

    override fun invoke() {
        activity.recordingViewModel.startRecording(variants[radioDialog
            .radioGroup.checkedRadioButtonId])
    }
}
