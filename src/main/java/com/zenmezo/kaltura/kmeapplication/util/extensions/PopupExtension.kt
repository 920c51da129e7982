/*
 * Builds a themed PopupMenu anchored to a view, optionally forcing its icons to show through
 * reflection, and overlays a ViewGroup with a blurred layer holding a bitmap snapshot of a chosen
 * view. The highlight overlay stays until it is tapped. A tap removes the overlay and then runs
 * the optional dismiss callback.
 */
package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.MenuRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.github.mmin18.widget.RealtimeBlurView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmesdk.util.extensions.getBitmapFromView

fun View.popup(@MenuRes menu: Int,
               withIcons: Boolean = false,
               gravity: Int = Gravity.END,
               @StyleRes style: Int = R.style.AppTheme_PopupStyle): PopupMenu {
    // Wrapping the view's context in the style lets the popup take that theme without changing the
    // host's theme.
    val wrapper = ContextThemeWrapper(context, style)
    val popupMenu = PopupMenu(wrapper, this, gravity)
    if (withIcons) {
        try {
            // Reflection looks for a declared field named "mPopup" and calls
            // setForceShowIcon(true) on its value. The loop stops after the first non-null match.
            val fields = popupMenu.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field.get(popupMenu)
                    if (menuPopupHelper != null) {
                        val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                        val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // Any reflection failure is only printed, and the menu is still inflated and returned
            // without forced icons.
            e.printStackTrace()
        }
    }

    popupMenu.menuInflater.inflate(menu, popupMenu.menu)
    return popupMenu
}

/**
 * If x and y are not given, they default to contentView's current position, so the snapshot lands
 * where the view already sits.
 */
fun ViewGroup.highlightContent(contentView: View,
                               x: Float = contentView.x,
                               y: Float = contentView.y,
                               onDismissListener: (() -> Unit)? = null) {
    // inject new empty FrameLayout to the application
    val layout = FrameLayout(context)
    layout.id = R.id.highlightView
    // Being clickable makes the overlay take taps itself, so they reach its dismiss listener and
    // not the views beneath it.
    layout.isClickable = true
    layout.isFocusable = true
    val viewForScreenshot = ImageView(context)
    val blurview = RealtimeBlurView(context, null)
    blurview.setBlurRadius(12f)
    blurview.setOverlayColor(ContextCompat.getColor(blurview.context, R.color.blackTransparent4))
    val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    blurview.layoutParams = lp
    layout.layoutParams = lp
    layout.addView(blurview)

    val bitmap = contentView.getBitmapFromView()
    // The snapshot image gets the content view's current width and height, so the copy matches the
    // original's size.
    viewForScreenshot.layoutParams = ViewGroup.LayoutParams(contentView.width, contentView.height)
    viewForScreenshot.x = x
    viewForScreenshot.y = y
    viewForScreenshot.setImageBitmap(bitmap)

    layout.addView(viewForScreenshot)

    // put your handler to close popup or drop down
    layout.setOnClickListener {
        // Child views are cleared first, then the overlay is detached, and only then does the
        // caller's callback run.
        layout.removeAllViewsInLayout()
        this.removeView(layout)
        onDismissListener?.invoke()
    }

    // The overlay is added as the last child, so it is drawn after this group's existing children.
    this.addView(layout)
}
