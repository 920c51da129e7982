/*
 * Draws page dots whose state is set by a pager attacher through setDotCount, setCurrentPosition
 * and onPageScrolled. Each of these updates the fields and redraws. onMeasure sizes the view to
 * fit the dots and padding, and onDraw centres the row, shading each dot by how close it is to the
 * current page. Saving and restoring wrap the View state and the attacher's own state in one
 * Bundle.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget.pager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.R

/**
 * A row of dots, one per page, with the current page's dot highlighted. While scrolling, the
 * highlight moves between two neighbouring dots by the scroll offset.
 */
class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The contract an attacher keeps: it ties the indicator to a pager of type T, lets go of it
     * again, and stores and restores its own state in the indicator's Bundle.
     */
    interface PagerAttacher<T> {
        fun attachToPager(indicator: PageIndicator, pager: T)
        fun detachFromPager()
        fun onSaveState(bundle: Bundle)
        fun onRestoreState(bundle: Bundle)
    }

    /**
     * Converts the dp constants to pixels once, using the display density.
     */
    private val density = context.resources.displayMetrics.density
    private val dotSize = DOT_SIZE_DP * density
    private val dotSpacing = DOT_SPACING_DP * density

    private val selectedColor = ContextCompat.getColor(context, R.color.white)
    private val unselectedColor = ContextCompat.getColor(context, R.color.gray_tone_4)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * At most one attacher at a time; attaching a new one replaces the old.
     */
    private var attacher: PagerAttacher<*>? = null
    private var dotCount = 0
    private var currentPosition = 0
    /**
     * How far the swipe has gone from currentPosition toward the next page, kept between 0 and 1.
     */
    private var positionOffset = 0f

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // The old pager is detached first so it cannot keep driving this view.
        detachFromPager()
        attacher = RecyclerViewAttacher().also { it.attachToPager(this, recyclerView) }
    }

    fun detachFromPager() {
        attacher?.detachFromPager()
        attacher = null
    }

    fun setDotCount(count: Int) {
        // Negative counts become 0; an unchanged count skips the relayout.
        val newCount = count.coerceAtLeast(0)
        if (newCount == dotCount) return
        dotCount = newCount
        // A relayout is needed because the measured width depends on the count.
        requestLayout()
        invalidate()
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
        // A settled page has no partial highlight on its neighbour.
        positionOffset = 0f
        invalidate()
    }

    fun onPageScrolled(position: Int, offset: Float) {
        currentPosition = position
        positionOffset = offset.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, at density 2, three dots give 3*16 + 2*16 = 80 px.
        val contentWidth =
            if (dotCount > 0) dotCount * dotSize + (dotCount - 1) * dotSpacing else 0f
        val width = paddingLeft + paddingRight + contentWidth.toInt()
        val height = paddingTop + paddingBottom + dotSize.toInt()
        // resolveSize keeps this size unless the parent's spec is exact or smaller.
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotCount <= 0) return
        val radius = dotSize / 2
        val contentWidth = dotCount * dotSize + (dotCount - 1) * dotSpacing
        val availableWidth = width - paddingLeft - paddingRight
        // This is the centre of the first dot: a width of 100, no padding and an 80 px row give 10
        // + 8 = 18.
        val startX = paddingLeft + (availableWidth - contentWidth) / 2 + radius
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // A position out of range still highlights an end dot.
        val position = currentPosition.coerceIn(0, dotCount - 1)
        for (i in 0 until dotCount) {
            // For example, position 1 at offset 0.25 shades dot 1 at 0.75 and dot 2 at 0.25; on
            // the last dot, the offset only dims it.
            val highlight = when (i) {
                position -> 1f - positionOffset
                position + 1 -> positionOffset
                else -> 0f
            }
            // A weight of 0 gives the grey colour and 1 gives white.
            paint.color = ColorUtils.blendARGB(unselectedColor, selectedColor, highlight)
            canvas.drawCircle(startX + i * (dotSize + dotSpacing), centerY, radius, paint)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            // The View's own state goes in under its key, so it can be handed back separately on
            // restore.
            putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
            attacher?.onSaveState(this)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The attacher only gets its state back if it is already attached when the restore
            // runs.
            attacher?.onRestoreState(state)
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_KEY))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    companion object {
        private const val DOT_SIZE_DP = 8
        private const val DOT_SPACING_DP = 8
        private const val SUPER_STATE_KEY = "SUPER_STATE_KEY"
    }
}
