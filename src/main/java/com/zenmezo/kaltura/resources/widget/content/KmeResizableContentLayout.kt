/*
 * Splits a constraint layout at a guideline that the user moves by dragging a chosen child view.
 * Styled attributes supply the guideline and handle ids, the orientation and the allowed fraction
 * range. The touch listener is attached by setupLayout, which runs at once if a layout already
 * exists and otherwise after the first layout change. Each move turns the drag distance into a
 * change of the guideline's guidePercent, relative to the layout's width or height.
 */
package com.zenmezo.kaltura.resources.widget.content

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.resources.R

class KmeResizableContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read only in setupLayout, so changing it afterwards neither attaches nor removes the touch
     * listener.
     */
    var isDraggable = true

    private var guidelineId = NO_ID
    private var draggableViewId = NO_ID

    /**
     * Holds the last computed fraction, which is stored even when resizeContent rejects it as out
     * of range.
     */
    private var fraction = DEFAULT_FRACTION_VALUE

    /**
     * These defaults are replaced by the attribute values, or by 0 and 1 when the attributes are
     * absent, unless reading throws first.
     */
    private var minFractionLimit = DEFAULT_FRACTION_VALUE
    private var maxFractionLimit = DEFAULT_FRACTION_VALUE * 3

    private var orientation: Orientation = Orientation.Vertical

    private val separatorTouchListener: OnTouchListener = object : OnTouchListener {
        // The touch position at ACTION_DOWN, in the handle's own coordinates; each move is
        // measured from it, not from the previous move.
        private var x = 0f
        private var y = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.x
                    y = event.y
                }
                MotionEvent.ACTION_MOVE -> resizeContent(
                    directionX = event.x - x,
                    directionY = event.y - y
                )
                MotionEvent.ACTION_UP -> view.performClick()
            }
            // Returning true for ACTION_DOWN is what lets the handle receive the rest of the
            // gesture.
            return true
        }
    }

    init {
        obtainStyledAttributes(context, attrs)

        // Setup needs the inflated children, so unless a finished layout already exists it waits
        // for the first layout pass.
        if (isLaidOut && !isLayoutRequested) {
            setupLayout()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener is removed first so that setup and its checks run once, not on
                    // every later layout change.
                    view.removeOnLayoutChangeListener(this)
                    setupLayout()
                }
            })
        }
    }

    private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?) {
        var typedArray: TypedArray? = null
        try {
            typedArray =
                context.obtainStyledAttributes(
                    attrs,
                    R.styleable.KmeResizableContentLayout
                ).apply {
                    isDraggable = getBoolean(R.styleable.KmeResizableContentLayout_isDraggable, true)

                    minFractionLimit = getFloat(R.styleable.KmeResizableContentLayout_minFractionLimit, 0f)
                    maxFractionLimit = getFloat(
                        R.styleable.KmeResizableContentLayout_maxFractionLimit,
                        1f
                    )

                    guidelineId = getResourceId(R.styleable.KmeResizableContentLayout_guidelineId, NO_ID)
                    draggableViewId = getResourceId(R.styleable.KmeResizableContentLayout_draggableViewId, NO_ID)
                    orientation =
                        Orientation.valueOf(
                            getInt(
                                R.styleable.KmeResizableContentLayout_orientation,
                                Orientation.Vertical.value
                            )
                        )
                }
        } catch (e: Exception) {
            // Failures are only logged, and the fields keep whatever values were assigned before
            // the exception.
            Log.e(TAG, TAG, e)
        } finally {
            typedArray?.recycle()
        }
    }

    private fun setupLayout() {
        // These checks throw IllegalArgumentException, while a handle id missing from the
        // hierarchy is skipped by the safe call below.
        if (childCount < 3) throw IllegalArgumentException("ResizableLayout: childCount < 3")

        if (guidelineId == NO_ID) throw IllegalArgumentException("ResizableLayout: guidelineId == NO_ID")

        if (draggableViewId == NO_ID) throw IllegalArgumentException("ResizableLayout: draggableViewId == NO_ID")

        if (!isDraggable) return

        val draggableView = findViewById<View>(draggableViewId)
        draggableView?.setOnTouchListener(separatorTouchListener)
    }

    // Shifts the guideline by the drag delta relative to the layout size, only within the fraction limits
    private fun resizeContent(directionX: Float, directionY: Float) {
        val guideline = findViewById<View>(guidelineId)
        guideline ?: return

        val delta = when(orientation) {
            is Orientation.Horizontal -> directionX
            is Orientation.Vertical -> directionY
        }
        val orientationSize = when(orientation) {
            is Orientation.Horizontal -> width
            is Orientation.Vertical -> height
        }
        val lp = guideline.layoutParams as LayoutParams

        // Example: with a height of 1000, a guidePercent of 0.25 and a 50 px downward drag, the
        // result is 0.25 + 50/1000 = 0.30. A zero size gives a non-finite value, which fails the
        // range check.
        fraction = lp.guidePercent + delta / orientationSize
        // Out-of-range values are dropped rather than clamped, so the guideline can stop short of
        // a limit by up to one move's step.
        if (fraction in minFractionLimit..maxFractionLimit) {
            lp.guidePercent = fraction
            guideline.layoutParams = lp
        }
    }

    /**
     * Maps the integer attribute to the drag axis: Horizontal uses x and width, and any value
     * other than 0 becomes Vertical.
     */
    sealed class Orientation(val value: Int) {
        object Horizontal: Orientation(0)
        object Vertical: Orientation(1)

        companion object {
            fun valueOf(value: Int) = if (value == 0) Horizontal else Vertical
        }
    }

    companion object {
        private const val TAG = "ResizableLayout"

        private const val DEFAULT_FRACTION_VALUE = 0.25f
    }
}
