/*
 * Ribbon close callback that makes the same confirmRecordingStatus call as the button action.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

class RecordingRibbonWithCloseAction(private val activity: RoomActivity) : () -> Unit {
    override fun invoke() = activity.recordingViewModel.confirmRecordingStatus()
}
