/*
 * Draws a circular countdown: a full background ring, a filled arc that shrinks counterclockwise
 * from the top, and the remaining whole seconds in the centre. The only shared state is
 * currentPercentage, which runs from 100 down to 0. animateProgress drives it with a linear
 * ValueAnimator whose update listener writes the value and invalidates the view. onDraw then reads
 * it through setSpace, the two arcs and the text. The percentage survives save and restore, and
 * detaching cancels any running animation without calling the finish callback.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.zenmezo.kaltura.kmeapplication.R
import kotlin.math.roundToInt

class CountdownView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val ovalSpace = RectF()
    /**
     * Remaining share of the countdown: 100 is a full ring and full time, 0 is empty.
     */
    private var currentPercentage = 100F
    private var animator: ValueAnimator? = null
    /**
     * Built once on first use and reused by every animator; its start value is overwritten before
     * each run and on restore.
     */
    private val valuesHolder by lazy {
        PropertyValuesHolder.ofFloat(
            PERCENTAGE_VALUE_HOLDER,
            currentPercentage,
            0F
        )
    }
    private val backgroundArcPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = 24f
    }
    private val fillArcPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = 24f
    }
    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
        textSize = resources.getDimension(R.dimen.text_size_header_2)
        typeface = Typeface.DEFAULT_BOLD
    }
    /**
     * Total countdown length in milliseconds. It comes from cw_duration, or DEFAULT_DURATION when
     * that attribute is absent.
     */
    var duration: Long = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CountdownView)
        if (duration == 0L) {
            duration = array.getInt(R.styleable.CountdownView_cw_duration, DEFAULT_DURATION.toInt()).toLong()
        }

        // Each attribute falls back to a fixed value, so a layout without them still draws a gray
        // ring, a blue fill and white text.
        val arcBackgroundColor = array.getColor(R.styleable.CountdownView_cw_arc_background_color, Color.GRAY)
        val arcFillColor = array.getColor(R.styleable.CountdownView_cw_arc_fill_color, Color.BLUE)
        val arcTextColor = array.getColor(R.styleable.CountdownView_cw_text_color, Color.WHITE)
        val arcStrokeWidth = array.getDimension(R.styleable.CountdownView_cw_arc_stroke_width, 24F)
        val textSize = array.getDimension(R.styleable.CountdownView_cw_text_size, 24F)

        backgroundArcPaint.color = arcBackgroundColor
        backgroundArcPaint.strokeWidth = arcStrokeWidth

        fillArcPaint.color = arcFillColor
        fillArcPaint.strokeWidth = arcStrokeWidth

        textPaint.color = arcTextColor
        textPaint.textSize = textSize

        // The TypedArray must be recycled after all values are read; reading it afterwards is not
        // allowed.
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        setSpace()
        drawBackgroundArc(canvas)
        drawInnerArc(canvas)
        drawText(canvas)
    }

    /**
     * Fits the largest square circle into the view and insets it by half the stroke so the ring
     * stays inside the bounds. For a 200x300 view with a 24 stroke: centre (100,150), radius
     * 100-12=88, oval from (12,62) to (188,238).
     */
    private fun setSpace() {
        val cX = (width / 2).toFloat()
        val cY = (height / 2).toFloat()

        val baseRadius = if (cX < cY) cX else cY
        val radius = baseRadius - backgroundArcPaint.strokeWidth / 2

        ovalSpace.set(
            cX - radius,
            cY - radius,
            cX + radius,
            cY + radius
        )
    }

    private fun drawBackgroundArc(canvas: Canvas) {
        canvas.drawArc(ovalSpace, 0.0F, ARC_FULL_ROTATION_DEGREE.toFloat(), false, backgroundArcPaint)
    }

    private fun drawInnerArc(canvas: Canvas) {
        //full rotation with correction to fill mode instead of remove mode
        val currentArcPercentage = getCurrentPercentageToFill()
        // A start of 270 degrees is the top of the circle, and a negative sweep runs
        // counterclockwise; at 75% the sweep is -270.
        canvas.drawArc(ovalSpace, 270F, -currentArcPercentage, false, fillArcPaint)
    }

    private fun drawText(canvas: Canvas) {
        val number = getCurrentTimeText()
        val rect = Rect()
        textPaint.getTextBounds(number, 0, number.length, rect)
        // The baseline is shifted down by half the text height so the digits sit vertically
        // centred on the ring.
        canvas.drawText(number, ovalSpace.centerX(), ovalSpace.centerY() + rect.height() / 2, textPaint)
    }

    private fun getCurrentTimeText(): String {
        // duration / 1000 is Long division, so 3500 ms counts as 3 seconds before scaling. With
        // 3000 ms at 50%, 3*50/100=1.5, which ceil turns into 2, so the label shows 2 until the
        // value falls to 1.0.
        val formattedTime = Math.ceil((duration / 1000 * currentPercentage/PERCENTAGE_DIVIDER).toDouble()).toFloat()
        return formattedTime.roundToInt().toString()
    }

    /**
     * Maps the percentage to degrees, e.g. 25% gives 90.
     */
    private fun getCurrentPercentageToFill() = ARC_FULL_ROTATION_DEGREE * currentPercentage / PERCENTAGE_DIVIDER

    /**
     * Any earlier animator is stopped first, then progress runs from the current value, not from
     * 100, down to 0. The run time scales with what remains: 3000 ms at 40% gives 1200 ms.
     * onFinished is called only on a natural end, because reset strips listeners before
     * cancelling.
     */
    fun animateProgress(onFinished: (() -> Unit)? = null) {
        reset()
        animator = ValueAnimator().apply {
            valuesHolder.setFloatValues(currentPercentage, 0F)
            setValues(valuesHolder)
            duration = ((this@CountdownView.duration * currentPercentage).toLong()/100)
            addUpdateListener {
                currentPercentage = it.getAnimatedValue(PERCENTAGE_VALUE_HOLDER) as Float
                invalidate()
            }
            if(onFinished != null){
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) { onFinished() }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * The superclass state is nested under its own key so that onRestoreInstanceState can hand it
     * back unchanged.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(SAVE_SUPER_STATE_KEY, super.onSaveInstanceState())
            putFloat(SAVE_CURRENT_PERCENTAGE_KEY, currentPercentage)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            currentPercentage = state.getFloat(SAVE_CURRENT_PERCENTAGE_KEY)
            // Seeds the holder with the restored value so that a following animateProgress resumes
            // from there.
            valuesHolder.setFloatValues(currentPercentage, 0F)
            super.onRestoreInstanceState(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    state.getParcelable(SAVE_SUPER_STATE_KEY, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    state.getParcelable(SAVE_SUPER_STATE_KEY)
                }
            )
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    /**
     * Listeners are removed before cancel so that cancelling fires neither a last progress update
     * nor the onFinished callback.
     */
    private fun reset(){
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        animator = null
    }

    companion object {
        const val PERCENTAGE_VALUE_HOLDER = "percentage"
        const val DEFAULT_DURATION = 3_000L
        const val ARC_FULL_ROTATION_DEGREE = 360
        const val SAVE_CURRENT_PERCENTAGE_KEY = "SAVE_CURRENT_PERCENTAGE_KEY"
        const val SAVE_SUPER_STATE_KEY = "SAVE_SUPER_STATE_KEY"
        /**
         * Divides percentages back to fractions in both the degree and the seconds calculations.
         */
        const val PERCENTAGE_DIVIDER = 100F
    }
}
