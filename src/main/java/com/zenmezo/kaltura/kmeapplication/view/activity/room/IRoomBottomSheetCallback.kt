package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.View

/**
 * Interface to manage room screen bottom sheet menu callback
 */
interface IRoomBottomSheetCallback {
    /**
     * Callback on bottom sheet slide
     */
    fun onSlide(bottomSheet: View, type: RoomMenuType, orientation: Int, slideOffset: Float)

    /**
     * Callback on bottom sheet state changed
     */
    fun onStateChanged(bottomSheet: View, type: RoomMenuType, orientation: Int, newState: Int)
}
