/*
 * Null-tolerant visibility helpers that write visibility only when it differs. Rules that hide
 * text views or groups with nothing to show. Click helpers that install the two blocking
 * listeners.
 */
package com.zenmezo.kaltura.resources.util.extension

import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.zenmezo.kaltura.resources.BlockedClickListener
import com.zenmezo.kaltura.resources.TimeBlockedClickListener

fun View?.setVisibility(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

fun View?.visible() {
    this ?: return
    if (!isVisible()) {
        visibility = View.VISIBLE
    }
}

fun View?.isVisible(): Boolean = this?.visibility == View.VISIBLE

fun View?.gone() {
    this ?: return
    if (!isGone) {
        visibility = View.GONE
    }
}

/**
 * A null view counts as gone, while isVisible and isInvisible return false for null.
 */
val View?.isGone: Boolean
    get() = this == null || visibility == View.GONE

fun View?.invisible() {
    this ?: return
    if (!isInvisible()) {
        visibility = View.INVISIBLE
    }
}

fun View?.isInvisible(): Boolean = this?.visibility == View.INVISIBLE

fun TextView?.goneIfTextEmpty() {
    this ?: return
    // Null or empty text hides the view, while any other text, even only spaces, shows it.
    if (text.isNullOrEmpty()) gone() else visible()
}

fun ViewGroup?.goneIfEmpty() {
    this ?: return
    if (childCount == 0) gone() else {
        // The group becomes visible as soon as one child is visible, and is hidden if none is.
        for (index in 0..childCount) {
            if (getChildAt(index).isVisible()) {
                visible()
                return
            }
        }
        gone()
    }
}

fun RadioGroup?.goneIfEmpty() {
    this ?: return
    // Unlike the ViewGroup version, a RadioGroup is shown whenever it has children, whatever their
    // visibility.
    if (childCount == 0) gone() else visible()
}


/**
 * Ignores clicks that arrive within [TimeBlockedClickListener.DEFAULT_INTERVAL] ms
 * of the last handled click.
 */
fun View.setTimeBlockedClick(onSafeClick: (View) -> Unit) {
    // Each call installs a new listener with its own last-click time, so setting the handler again
    // restarts the blocking window.
    setOnClickListener(TimeBlockedClickListener(onSafeClick = { onSafeClick(it) }))
}

/**
 * Disables the view on its first click, so further clicks are ignored
 * until the view is enabled again.
 */
fun View.setBlockedClick(onSafeClick: (View) -> Unit) {
    // The view stays disabled after the click, and the caller must re-enable it before it accepts
    // clicks again.
    setOnClickListener(BlockedClickListener(onSafeClick = onSafeClick))
}
