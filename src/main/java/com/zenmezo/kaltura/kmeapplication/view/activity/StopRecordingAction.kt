/*
 * When invoked as a function, it logs a stopRecording click and then asks the recording view model
 * to stop recording.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class StopRecordingAction(
        private val activity: RoomActivity
): () -> Unit {

    override fun invoke() {
        activity.logger.logClick("stopRecording")
        activity.recordingViewModel.stopRecording()
    }
}
