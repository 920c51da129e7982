/*
 * Ribbon button callback that calls confirmRecordingStatus on the activity's recordingViewModel.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

class RecordingRibbonWithButtonAction(private val activity: RoomActivity) : () -> Unit {
    override fun invoke() = activity.recordingViewModel.confirmRecordingStatus()
}
