/*
 * Shows ribbon notifications through SnackBarView using the ribbon_layout view. showRibbon sets
 * gravity, margins, tag, duration and the dismiss callback, fills in the message, then reveals
 * either a close icon or an action button and returns the shown bar. showRibbonToast shows only a
 * message.
 */
package com.zenmezo.kaltura.resources.widget.snack_bar

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenmezo.kaltura.resources.R
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.visible

fun View.showRibbon(
    messageRes: Int = 0,
    messageString: String? = null,
    buttonRes: Int = 0,
    buttonTextString: String? = null,
    marginTop: Int = 0,
    marginBottom: Int = 0,
    gravity: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL,
    tag: String? = null,
    duration: Long = 5000L,
    dismissOnAction: Boolean = true,
    onDismiss: (() -> Unit)? = null,
    action: (() -> Unit)? = null,
) : SnackBarView {
    val snackBar = SnackBarView(context, this)
        .apply {
            this.customView(R.layout.ribbon_layout)
            this.gravity(gravity)
            this.marginTop(marginTop)
            this.marginBottom(marginBottom)
            this.tag = tag
            this.duration(duration)
            onDismiss?.let(this::setOnDismiss)
        }

    snackBar.withCustomView { view ->
        val message = messageString ?: context.getString(messageRes)
        val tvMessage = view.findViewById<TextView>(R.id.tvRibbonMessage)!!
        tvMessage.text = message

        // The close icon appears only when neither a button resource nor button text is given;
        // otherwise the action button is shown instead.
        if (buttonRes == 0 && buttonTextString == null) {
            val ivClose = view.findViewById<ImageView>(R.id.ivRibbonClose)!!
            ivClose.visible()
            ivClose.setTimeBlockedClick {
                snackBar.dismiss()
                onDismiss?.invoke()
            }
        } else {
            val tvAction = view.findViewById<TextView>(R.id.tvRibbonAction)!!
            tvAction.visible()
            val actionText = buttonTextString ?: tvAction.context.getString(buttonRes)
            tvAction.text = actionText
            tvAction.setTimeBlockedClick {
                action?.invoke()
                // When dismissOnAction is false, the click runs the action and leaves the ribbon
                // showing.
                if (dismissOnAction) {
                    snackBar.dismiss()
                    onDismiss?.invoke()
                }
            }
        }
    }

    return snackBar.show()
}

/**
 * A message-only variant with a fixed five-second duration, padding instead of margins, no button
 * or close icon, and no returned handle.
 */
fun View.showRibbonToast(message: String, padding: Int = 0) {
    SnackBarView(context, this)
        .apply {
            customView(R.layout.ribbon_layout)
            duration(5000L)
            gravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            padding(padding)
            withCustomView { view ->
                val tvMessage = view.findViewById<TextView>(R.id.tvRibbonMessage)!!
                tvMessage.text = message
            }
        }
        .show()
}
