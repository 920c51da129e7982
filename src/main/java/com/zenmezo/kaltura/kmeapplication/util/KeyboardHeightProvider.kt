/*
 * Measures the soft keyboard's height by showing an invisible, zero-width popup that is as tall as
 * the screen and set to adjust-resize. When the keyboard opens, the popup shrinks. A layout
 * listener on its bottom edge then recomputes the height and passes it to the registered observer.
 * Call start once the activity's content view is attached to a window, set an observer, and call
 * close when finished. Reported heights are in pixels, and a height of 0 means the keyboard is
 * hidden.
 */
package com.zenmezo.kaltura.kmeapplication.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import android.widget.PopupWindow
import com.zenmezo.kaltura.kmeapplication.R

class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {
    private val popupView: View

    private val parentView: View

    private var observer: KeyboardHeightObserver? = null

    private var keyboardPortraitHeight: Int = 0

    private var keyboardLandscapeHeight: Int = 0

    init {
        this.popupView = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_keyboard_provider, null, false)
        contentView = popupView
        // Adjust-resize makes the popup's visible frame shrink by the keyboard height, which is
        // what the measurement relies on.
        softInputMode = SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // A width of 0 keeps the popup invisible while its full height still tracks resizing.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // Throws if the activity has no content view yet.
        parentView = activity.findViewById(android.R.id.content)!!
        popupView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != oldBottom) {
                popupView?.let {
                    handleOnGlobalLayout()
                }
            }
        }
    }

    fun start() {
        // Does nothing if the popup is already showing, or if the content view has no window token
        // yet. In the latter case start must be called again later.
        if (!isShowing && parentView.windowToken != null) {
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        // Clears the observer first, so no callback fires after close.
        observer = null
        dismiss()
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private fun handleOnGlobalLayout() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getRealSize(screenSize)
        val rect = Rect()
        popupView?.getWindowVisibleDisplayFrame(rect)
        val orientation = screenOrientation
        // Example: a real screen height of 2400, a visible bottom of 1400 and a 100 px stable
        // bottom inset give 900. With the keyboard closed, a bottom of 2300 gives 0.
        val keyboardHeight = screenSize.y - rect.bottom - bottomInsets
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation)
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardPortraitHeight = keyboardHeight
            notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation)
        } else {
            keyboardLandscapeHeight = keyboardHeight
            notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation)
        }
    }

    private val bottomInsets: Int
        get() {
            val insets = activity.window.decorView.rootWindowInsets
            // Subtracts the stable bottom inset, such as a navigation bar, so that it is not
            // counted as keyboard. Uses 0 when the view has no insets yet.
            return if (insets != null && insets.hasSystemWindowInsets()) insets.stableInsetBottom else 0
        }

    private val screenOrientation: Int
        get() = activity.resources.configuration.orientation

    private fun notifyKeyboardHeightChanged(height: Int, orientation: Int) {
        observer?.onKeyboardHeightChanged(height, orientation)
    }
}
