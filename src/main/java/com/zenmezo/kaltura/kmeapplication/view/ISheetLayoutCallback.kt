/*
 * Callbacks that report a sheet view's slide offset and its opened or closed state.
 */
package com.zenmezo.kaltura.kmeapplication.view

import android.view.View

interface ISheetLayoutCallback {
    fun onSheetLayoutSlide(sheetLayout: View, contentFrame: View, slideOffset: Float)
    fun onSheetLayoutOpened()
    fun onSheetLayoutClosed()
}
