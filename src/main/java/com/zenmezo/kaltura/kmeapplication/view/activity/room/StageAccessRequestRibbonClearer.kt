/*
 * Dismiss callback that clears the stage-access request ribbon in stageAccessViewModel.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

internal class StageAccessRequestRibbonClearer(private val activity: RoomActivity): () -> Unit {
    override fun invoke() = activity.stageAccessViewModel.clearRequestRibbon()
}
