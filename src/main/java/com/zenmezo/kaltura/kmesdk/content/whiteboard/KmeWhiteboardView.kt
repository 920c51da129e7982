package com.zenmezo.kaltura.kmesdk.content.whiteboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage.WhiteboardPayload.Drawing
import com.zenmezo.kaltura.kmesdk.ws.message.whiteboard.KmeWhiteboardPath

/**
 * Draws whiteboard drawings (and annotations) over a slide: each drawing's path, and its first
 * child path, as lines through its points. Points are in board units (BOARD_WIDTH by
 * BOARD_HEIGHT), scaled to fit this view's size with the board's proportions.
 */
class KmeWhiteboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The drawings shown, in the order received
     */
    var drawings: List<Drawing> = emptyList()
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Replaces the drawings shown; null clears them.
     */
    fun setDrawings(drawings: List<Drawing>?) {
        this.drawings = drawings.orEmpty()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // One scale for both axes keeps the board's proportions
        val scaleX = minOf(width / BOARD_WIDTH, height / BOARD_HEIGHT)
        val scaleY = scaleX
        drawings.forEach { drawing ->
            drawing.path?.let { drawPath(canvas, it, scaleX, scaleY) }
            drawing.path?.childrenPath?.let { drawPath(canvas, it, scaleX, scaleY) }
        }
    }

    private fun drawPath(canvas: Canvas, path: KmeWhiteboardPath, scaleX: Float, scaleY: Float) {
        val points = path.segments?.filter { it.size >= 2 } ?: return
        if (points.isEmpty()) return
        val line = Path()
        points.forEachIndexed { i, (x, y) ->
            if (i == 0) line.moveTo(x * scaleX, y * scaleY) else line.lineTo(x * scaleX, y * scaleY)
        }
        paint.color = path.strokeColor?.takeIf { it.size >= 3 }?.let { (r, g, b) ->
            Color.rgb((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
        } ?: Color.BLACK
        paint.strokeWidth = (path.strokeWidth ?: DEFAULT_STROKE_WIDTH) * scaleX
        canvas.drawPath(line, paint)
    }

    private companion object {
        const val BOARD_WIDTH = 1280f
        const val BOARD_HEIGHT = 720f
        const val DEFAULT_STROKE_WIDTH = 2f
    }
}
