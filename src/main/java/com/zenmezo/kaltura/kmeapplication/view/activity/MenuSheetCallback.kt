/*
 * Bottom-sheet callback that reacts to neither slides nor state changes, because both overrides
 * return Unit and do nothing.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MenuSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
}
