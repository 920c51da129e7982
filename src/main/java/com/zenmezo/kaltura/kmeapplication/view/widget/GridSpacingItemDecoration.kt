package com.zenmezo.kaltura.kmeapplication.view.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap between the full-width gallery pages of a horizontal, page-snapping list. Every page gets
 * half the gap on both sides, so pages stay equally wide and centred when snapped while
 * neighbours are a whole gap apart during a swipe.
 */
class GridSpacingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val halfSpacing = (SPACING_DP * view.resources.displayMetrics.density / 2).toInt()
        outRect.set(halfSpacing, 0, halfSpacing, 0)
    }

    private companion object {
        const val SPACING_DP = 8f
    }
}
