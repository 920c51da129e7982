/*
 * Bottom-sheet callback for the room's tabs sheet whose behaviour depends on the orientation
 * reported by the activity's bottom-sheet handler. In horizontal orientation, a state change opens
 * the conversation fragment when no sheet-layout fragment is current. In vertical orientation,
 * slide offsets go to every attached fragment that implements ISheetLayoutCallback.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.util.RightSheetBehavior
import com.zenmezo.kaltura.kmeapplication.view.ISheetLayoutCallback
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomBottomSheetHandler

class SheetCallback(
        private val activity: RoomActivity

) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (activity.bottomSheetHandler.getOrientation(activity.tabsSheet) == RoomBottomSheetHandler.HORIZONTAL
                && activity.currentSheetLayoutFragment == null) {
            activity.showConversationFragment()
        }

        // Runs on every state change regardless of orientation, and is skipped when the layout has
        // no bottomTabs view.
        activity.binding.bottomSheet.bottomTabs?.let { activity.updateTabsLayout(it, newState) }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (activity.bottomSheetHandler.getOrientation(activity.tabsSheet) == RoomBottomSheetHandler.VERTICAL) {
            // Each matching fragment receives the same container, frame and offset, in
            // fragment-manager order.
            for (fragment in activity.supportFragmentManager.fragments) {
                if (fragment is ISheetLayoutCallback) {
                    (fragment as ISheetLayoutCallback).onSheetLayoutSlide(
                            activity.binding.bottomSheet.bottomSheetContainer,
                            activity.binding.bottomSheet.bottomSheetFrame,
                            slideOffset
                    )
                }
            }
        }
    }
}
