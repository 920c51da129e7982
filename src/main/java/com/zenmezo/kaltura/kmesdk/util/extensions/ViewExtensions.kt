package com.zenmezo.kaltura.kmesdk.util.extensions

import android.view.View

/**
 * false means GONE, not INVISIBLE.
 */
fun View.setVisibility(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Keeps the view's space in the layout, unlike gone().
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE
