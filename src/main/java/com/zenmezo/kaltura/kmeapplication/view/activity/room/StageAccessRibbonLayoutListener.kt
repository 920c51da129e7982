/*
 * Shows the declined stage-access ribbon after the watched view next lays out, stores it in
 * activity.snackbar and clears the request state when it is dismissed.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.View
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon

class StageAccessRibbonLayoutListener(private val activity: RoomActivity, private val stageAccessTag: String) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The listener removes itself first so that later layouts don't show the ribbon again.
        view.removeOnLayoutChangeListener(this)
        with(activity) {
            // The ribbon is anchored to binding.root rather than to the view that fired the
            // callback.
            snackbar = binding.root.showRibbon(
                messageRes = R.string.view_stage_access_text_request_declined,
                marginBottom = verticalRibbonMargin(),
                tag = stageAccessTag,
                duration = -1L,
                onDismiss = StageAccessRequestRibbonClearer(activity)
            )
        }

    }
}
