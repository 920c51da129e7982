package com.github.mmin18.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Plain stand-in for the realtime blur view library, which is not served here: the called members
 * only. It does not blur; it fills its bounds with the overlay colour, which keeps what lies under
 * it dimmed as the real view does.
 */
class RealtimeBlurView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var overlayColor = 0

    fun setBlurRadius(radius: Float) {
        invalidate()
    }

    fun setOverlayColor(color: Int) {
        overlayColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(overlayColor)
    }
}
