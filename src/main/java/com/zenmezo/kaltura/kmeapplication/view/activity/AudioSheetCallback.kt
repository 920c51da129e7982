/*
 * Bottom-sheet callback tied to a RoomActivity that mirrors the audio sheet's state onto the
 * bottom-controls audio button each time the state changes.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

class AudioSheetCallback (
        private val activity: RoomActivity

) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    /**
     * Any state other than the three listed, such as collapsed or hidden, clears the selection.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // The audio button stays selected while the sheet is open or moving
        activity.binding.bottomControls.btnAudio.isSelected = newState == BottomSheetBehavior.STATE_EXPANDED
                || newState == BottomSheetBehavior.STATE_DRAGGING
                    || newState == BottomSheetBehavior.STATE_SETTLING
    }
}
