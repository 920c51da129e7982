/*
 * Handles the overlap layout's switch request by swapping which of the room's two fragments is
 * shown as main and which is overlapped. The fragment given at construction decides the direction.
 * From content, renderers become overlapped; from renderers, content becomes overlapped. Each
 * branch hides the gallery frame, records the new overlap state on the activity, and then shows
 * both fragments, in that order.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.fragment.app.Fragment
import com.zenmezo.kaltura.kmeapplication.data.RoomActivityState
import com.zenmezo.kaltura.kmeapplication.databinding.ActivityRoomBinding
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmesdk.ui.widget.overlap.KmeOverlapLayout
import com.zenmezo.kaltura.resources.util.extension.gone

internal class OverlapSwitchListener(
        private val fragment: Fragment,
        private val activity: RoomActivity,
        private val binding: ActivityRoomBinding
) : KmeOverlapLayout.OnOverlapListener {

    override fun onSwitchContent() {
        // Branches match on equality with the activity's current fragments, so a fragment matching
        // neither falls through and nothing happens.
        when (fragment) {
            activity.contentFragment -> {
                activity.logger.logEvent("EVENT_NAVIGATION", "onSwitchContent for content")
                binding.galleryFrame.gone()
                activity.overlapState = RoomActivityState.OverlapState.RENDERERS_CONTENT_SHOWN
                activity.showOverlappedFragment(activity.renderersFragment)
                activity.showContentFragment()
            }
            activity.renderersFragment -> {
                activity.logger.logEvent("EVENT_NAVIGATION", "onSwitchContent for renderers")
                binding.galleryFrame.gone()
                activity.overlapState = RoomActivityState.OverlapState.SHARED_CONTENT_SHOWN
                activity.showOverlappedFragment(activity.contentFragment)
                activity.showRenderersFragment()
            }
        }
    }
}
