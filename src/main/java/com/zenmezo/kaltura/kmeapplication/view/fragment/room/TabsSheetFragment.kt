package com.zenmezo.kaltura.kmeapplication.view.fragment.room

import android.view.View
import androidx.core.view.updateLayoutParams
import com.zenmezo.kaltura.kmeapplication.view.ISheetLayoutCallback
import com.zenmezo.kaltura.kmeapplication.view.fragment.KmeFragment

/**
 * A fragment the room's tabs sheet hosts (chat, participants, notes). While the bottom sheet
 * slides, the sheet's content frame reaches down to where the sheet leaves its parent, so the
 * fragment fills the part of the sheet that shows: the half-open sheet or the whole of it.
 */
abstract class TabsSheetFragment : KmeFragment(), ISheetLayoutCallback {

    override fun onSheetLayoutSlide(sheetLayout: View, contentFrame: View, slideOffset: Float) {
        val shownHeight = (sheetLayout.parent as View).height - sheetLayout.top
        contentFrame.updateLayoutParams { height = (shownHeight - contentFrame.top).coerceAtLeast(0) }
    }

    override fun onSheetLayoutOpened() = Unit

    override fun onSheetLayoutClosed() = Unit
}
