/*
 * Builds and shows a Material Snackbar whose look and behaviour come from options stored
 * beforehand. The setters only record values in fields, and no view is touched until show()
 * creates the Snackbar. show() then restyles its layout and either colours the stock text and
 * button or swaps in a custom view. The Snackbar is always made indefinite, and a coroutine timer
 * dismisses it after the stored duration and then runs the onDismiss callback. The Snackbar
 * reference is kept so that updateTopMargin() and dismiss() can act on it after show().
 */
package com.zenmezo.kaltura.resources.widget.snack_bar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.zenmezo.kaltura.resources.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnackBarView(private val context: Context) {

    /**
     * Null until the first show(), and each later show() replaces it with a new Snackbar.
     */
    private var snackbar: Snackbar? = null
    /**
     * Reassigned on every makeSnackbar() call, either to the Snackbar's own background, a fresh
     * GradientDrawable or customDrawable.
     */
    private var drawable: GradientDrawable = GradientDrawable()

    /**
     * When set, this drawable is used as it is, so cornerRadius and border are not applied to it.
     */
    private var customDrawable: GradientDrawable? = null
    private var message: String = ""
    private var buttonName: String = ""
    /**
     * In milliseconds. LENGTH_INDEFINITE turns the timer off.
     */
    private var duration: Long = LENGTH_LONG
    private var backgroundColor: Int = 0
    private var borderColor: Int = 0
    private var cornerRadius: Float = 0f
    private var borderWidth = 0
    private var textColor: Int = ContextCompat.getColor(context, R.color.white)
    private var actionTextColor: Int = ContextCompat.getColor(context, R.color.colorAccent)
    private var padding = 0
    private var marginTop: Int = 0
    private var marginBottom = 0
    private var tfTextView: Typeface? = null
    private var tfActionBtn: Typeface? = null
    /**
     * Used as the FrameLayout gravity of the Snackbar view, so Gravity.TOP places it at the top of
     * the parent.
     */
    private var gravityView = Gravity.BOTTOM
    var tag: String? = null
    private var customView: View? = null
    private var customViewAction: ((View) -> Unit)? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var onDismiss: (() -> Unit)? = null

    private var dismissJob: Job? = null
    /**
     * When this is a CoordinatorLayout the Snackbar attaches to it; otherwise show() falls back to
     * the activity's content view.
     */
    private var coordinateView: View? = null

    private var action: ((Snackbar) -> Unit)? = null

    constructor(context: Context, view: View) : this(context) {
        this.coordinateView = view
    }

    companion object {
        /**
         * Both are milliseconds; -1 is a sentinel checked in makeSnackbar(), not a delay.
         */
        const val LENGTH_INDEFINITE = -1L
        const val LENGTH_LONG = 5000L
    }

    /**
     * Only a GradientDrawable resource is accepted; any other drawable type is ignored and the
     * current setting is kept.
     */
    fun drawableRes(drawableId: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        if (drawable is GradientDrawable) {
            this.drawable(drawable)
        }
    }

    fun drawable(drawable: GradientDrawable) {
        this.customDrawable = drawable
    }

    fun textTypeface(textTypeface: Typeface) {
        this.tfTextView = textTypeface
    }

    fun gravity(gravity: Int) {
        this.gravityView = gravity
    }

    fun actionTypeface(actionTypeface: Typeface) {
        this.tfActionBtn = actionTypeface
    }

    fun withCustomView(customViewAction: ((View) -> Unit)?) {
        this.customViewAction = customViewAction
    }

    fun withAction(resId: Int, action: (Snackbar) -> Unit) {
        withAction(context.getString(resId), action)
    }

    fun withAction(actionText: String, action: (Snackbar) -> Unit) {
        this.action = action
        this.buttonName = actionText
    }

    /**
     * getDimension() returns pixels as a float, and toInt() truncates it, so 12.75 becomes 12.
     */
    fun paddingRes(@DimenRes dimenId: Int) {
        padding(this.context.resources.getDimension(dimenId).toInt())
    }

    fun padding(padding: Int) {
        this.padding = padding
    }

    fun marginTop(marginTop: Int) {
        this.marginTop = marginTop
    }

    fun marginBottom(marginBottom: Int) {
        this.marginBottom = marginBottom
    }

    fun duration(time: Long) {
        this.duration = time
    }

    fun messageRes(@StringRes message: Int) {
        this.message(context.getString(message))
    }

    fun message(message: String) {
        this.message = message
    }

    fun customView(@LayoutRes layoutResource: Int) {
        // The throwaway LinearLayout supplies layout params for inflation; attachToRoot is false,
        // so the view has no parent until makeSnackbar() adds it.
        customView(inflater.inflate(layoutResource, LinearLayout(this.context), false))
    }

    fun customView(view: View) {
        customView = view
    }

    fun borderRes(@DimenRes widthRes: Int, @ColorRes colorRes: Int) {
        val width = this.context.resources.getDimension(widthRes).toInt()
        val color = ContextCompat.getColor(this.context, colorRes)
        border(width, color)
    }

    fun border(width: Int, @ColorInt color: Int) {
        this.borderWidth = width
        this.borderColor = color
    }

    fun cornerRadiusRes(@DimenRes radiusRes: Int) {
        val radius = context.resources.getDimension(radiusRes)
        cornerRadius(radius)
    }

    fun cornerRadius(radius: Float) {
        this.cornerRadius = radius
    }

    fun backgroundColorRes(@ColorRes colorRes: Int) {
        this.backgroundColor(ContextCompat.getColor(context, colorRes))
    }

    fun backgroundColor(@ColorInt backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun textColorRes(@ColorRes colorRes: Int) {
        this.textColor(ContextCompat.getColor(context, colorRes))
    }

    fun textColor(@ColorInt textColor: Int) {
        this.textColor = textColor
    }

    fun actionTextColorRes(@ColorRes colorRes: Int) {
        this.actionTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun actionTextColor(@ColorInt actionTextColor: Int) {
        this.actionTextColor = actionTextColor
    }

    /**
     * Requires a prior show(), since it dereferences snackbar and its FrameLayout params. Left,
     * right and bottom margins are reset to 0.
     */
    fun updateTopMargin(marginTop: Int) {
        this.marginTop = marginTop
        val params = snackbar!!.view.layoutParams as FrameLayout.LayoutParams?
        params!!.setMargins(0, marginTop, 0, 0)
        snackbar!!.view.layoutParams = params
    }

    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    /**
     * Unless a CoordinatorLayout was passed in, context must be an Activity for the cast below.
     */
    fun show(): SnackBarView {

        when (this.coordinateView) {
            is CoordinatorLayout -> {
                makeSnackbar((this.coordinateView as CoordinatorLayout?)!!)
            }
            else -> {
                // Get the root view of the activity
                val rootView = (context as Activity).findViewById<View>(android.R.id.content)
                // If the content view is missing, no Snackbar is made and the show() call below
                // finds snackbar null.
                if (rootView != null) {
                    makeSnackbar(rootView)
                }
            }
        }
        this.snackbar!!.show()
        return this
    }

    /**
     * Restyles the Snackbar in this order: background drawable, padding, layout params, timer,
     * then the content, either the stock text and button or the custom view.
     */
    private fun makeSnackbar(coordinateLayout: View) {
        // Always created indefinite. Auto-dismiss comes only from the coroutine timer, so
        // LENGTH_INDEFINITE stays until dismiss() is called.
        this.snackbar = Snackbar.make(coordinateLayout, this.message, Snackbar.LENGTH_INDEFINITE)
        val snackBarView = this.snackbar!!.view
        // Relies on the Material layout whose first child is the SnackbarContentLayout holding the
        // message and the action button.
        val snackbarLayout = snackBarView as Snackbar.SnackbarLayout
        val snackbarContentLayout = snackbarLayout.getChildAt(0) as SnackbarContentLayout
        if (this.customDrawable == null) {
            val background = snackbarLayout.background
            when (background) {
                is GradientDrawable -> {
                    // The Snackbar's own background drawable is reused, so the corner and stroke
                    // set below change that drawable itself.
                    this.drawable = snackbarLayout.background as GradientDrawable
                }
                is ColorDrawable -> {
                    // A ColorDrawable cannot take corners or a stroke, so its colour is copied
                    // into a new GradientDrawable.
                    this.drawable = GradientDrawable()
                    this.drawable.setColor((snackbarLayout.background as ColorDrawable).color)
                }
                else -> {
                    this.drawable = GradientDrawable()
                }
            }

            // A borderWidth of 0 leaves the stroke invisible.
            this.drawable.cornerRadius = cornerRadius
            this.drawable.setStroke(borderWidth, borderColor)
        } else {
            this.drawable = this.customDrawable!!
        }
        val paddingLeft = snackbarLayout.paddingLeft
        val paddingRight = snackbarLayout.paddingRight
        // The outer layout becomes transparent, and the drawable is drawn on the content layout
        // instead. This way the padding below surrounds the drawn shape rather than sitting inside
        // it.
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
        snackbarLayout.setPadding(0, 0, 0, 0)
        snackbarContentLayout.setPadding(paddingLeft, 0, paddingRight, 0)
        snackbarContentLayout.background = this.drawable
        // For example, padding 16 gives 16 px of transparent space on all four sides around the
        // drawn shape.
        if (this.padding > 0) {
            snackbarLayout.setPadding(
                this.padding,
                this.padding,
                this.padding,
                this.padding
            )
        }
        // WRAP_CONTENT width lets gravity position a Snackbar narrower than its parent.
        val layoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        layoutParams.gravity = gravityView
        // Only the top and bottom margins are set; the side margins stay 0.
        layoutParams.setMargins(0, this.marginTop, 0, this.marginBottom)
        this.snackbar!!.view.layoutParams = layoutParams
        this.snackbar!!.animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
        // Any duration but LENGTH_INDEFINITE starts the timer. Stopping first keeps one timer per
        // show().
        if (this.duration != LENGTH_INDEFINITE) {
            stopDismissJob()
            startDismissJob()
        }
        if (this.customView == null) {
            // Set the text color
            val successText = snackbarContentLayout.getChildAt(0) as AppCompatTextView
            successText.setTextColor(this.textColor)
            if (this.tfTextView != null) {
                successText.typeface = this.tfTextView
            }
            // The second child of the content layout is the action button. It is styled even when
            // no action is set.
            val actionButton = snackbarContentLayout.getChildAt(1) as AppCompatButton
            actionButton.setTextColor(this.actionTextColor)
            if (this.tfActionBtn != null) {
                actionButton.typeface = this.tfActionBtn
            }
            // The listener reads this.action and this.snackbar when clicked, not when registered.
            if (this.action != null) {
                this.snackbar!!.setAction(this.buttonName) {
                    this.action?.invoke(this.snackbar!!)
                }
            }
        } else {
            // The stock text and button are hidden but kept, and the custom view is added beside
            // them in the outer layout.
            snackbarContentLayout.visibility = View.GONE
            (this.customView!!.parent as? ViewGroup)?.removeView(this.customView)
            // It is detached from any previous parent first, because a view cannot have two
            // parents and a reused customView would otherwise fail on a second show().
            snackbarLayout.addView(this.customView)
            this.customViewAction?.invoke(this.customView!!)
        }
    }

    /**
     * func runs before show(), so the options it sets apply to the new Snackbar.
     */
    fun show(func: (SnackBarView) -> Unit): SnackBarView {
        func.invoke(this)
        return this.show()
    }

    private fun Int.toPx(context: Context): Float {
        return this * context.resources.displayMetrics.density
    }

    fun getView(): View? = customView

    /**
     * Cancels any pending timer. onDismiss is not invoked on this path; only the timer calls it.
     */
    fun dismiss() {
        if (this.snackbar != null) {
            this.snackbar?.dismiss()
            stopDismissJob()
        }
    }

    //emulate actions like auto dismiss
    private fun startDismissJob() {
        // Waiting runs on the IO dispatcher, while the view work below switches to Main, because
        // views must be touched on the UI thread.
        dismissJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // The set duration. stopDismissJob() cancels this same job, so the loop body runs
                // once.
                delay(duration)
                // If the Snackbar is no longer shown when the delay ends, nothing is dismissed and
                // onDismiss is not called. With duration 5000, a bar still visible after 5000 ms
                // is dismissed and onDismiss then runs.
                if (snackbar!!.isShown) {
                    withContext(Dispatchers.Main) {
                        dismiss()
                        onDismiss?.invoke()
                    }
                }
                stopDismissJob()
            }
        }
    }

    /**
     * Setting the field to null means a later start always creates a fresh job. Cancelling an
     * already finished or null job does nothing.
     */
    private fun stopDismissJob() {
        dismissJob?.cancel()
        dismissJob = null
    }
}
