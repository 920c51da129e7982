package com.zenmezo.kaltura.kmesdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A pager as tall as its tallest page when its height is wrap_content, whose swiping can be
 * turned off so that pages change only from code.
 */
class WrappingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var swipeAllowed = true

    /**
     * With false, touches no longer turn pages; setCurrentItem still does.
     */
    fun allowSwipe(allow: Boolean) {
        swipeAllowed = allow
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = swipeAllowed && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = swipeAllowed && super.onInterceptTouchEvent(ev)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val height = (0 until childCount).maxOfOrNull { index ->
                val child = getChildAt(index)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                child.measuredHeight
            } ?: 0
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
