package com.zenmezo.kaltura.kmeapplication.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

/**
 * A sheet that comes in from the right edge of a CoordinatorLayout. It takes the
 * BottomSheetBehavior states EXPANDED (fully shown), COLLAPSED and HIDDEN (both moved out by the
 * sheet's width) and reports them through BottomSheetBehavior.BottomSheetCallback. Changes are
 * applied at once, without animation or dragging.
 */
class RightSheetBehavior : CoordinatorLayout.Behavior<ViewGroup> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val callbacks = mutableListOf<BottomSheetBehavior.BottomSheetCallback>()
    private var viewRef: WeakReference<ViewGroup>? = null

    var state: Int = BottomSheetBehavior.STATE_COLLAPSED
        set(value) {
            require(value in SUPPORTED_STATES) { "Illegal state argument: $value" }
            if (field == value) return
            field = value
            viewRef?.get()?.let { sheet ->
                applyState(sheet)
                callbacks.forEach { it.onSlide(sheet, slideOffset(sheet)) }
                callbacks.forEach { it.onStateChanged(sheet, value) }
            }
        }

    fun addBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: ViewGroup,
        layoutDirection: Int
    ): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        // Right edges aligned, whatever gravity the layout gives the sheet.
        ViewCompat.offsetLeftAndRight(child, parent.width - child.right)
        viewRef = WeakReference(child)
        applyState(child)
        return true
    }

    private fun applyState(sheet: View) {
        sheet.translationX =
            if (state == BottomSheetBehavior.STATE_EXPANDED) 0f else sheet.width.toFloat()
    }

    /**
     * Visible part of the sheet: 1 when expanded, 0 when moved out.
     */
    private fun slideOffset(sheet: View): Float =
        if (sheet.width > 0) 1f - sheet.translationX / sheet.width else 0f

    companion object {
        private val SUPPORTED_STATES = setOf(
            BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_HIDDEN
        )

        /**
         * The RightSheetBehavior set on [view]'s CoordinatorLayout.LayoutParams.
         *
         * @throws IllegalArgumentException if the view is not a CoordinatorLayout child with this
         * behavior.
         */
        @JvmStatic
        fun from(view: View): RightSheetBehavior {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? RightSheetBehavior
                ?: throw IllegalArgumentException("The view is not associated with RightSheetBehavior")
        }
    }
}
