/*
 * Hides the soft keyboard using either an activity's content view or a view's own window token. It
 * shows the keyboard by focusing a view and then posting a show request to the input method
 * manager.
 */
package com.zenmezo.kaltura.resources.util.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity?.hideKeyboard() {
    // A null activity, a missing content view or an unavailable service turns the call into a
    // no-op.
    this ?: return
    findViewById<View>(android.R.id.content)?.let { view ->
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Context.showKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(
        InputMethodManager.SHOW_FORCED, 1
    )
}

fun requestFocusAndShowKeyboard(view: View?) {
    view ?: return
    view.requestFocus()
    // Posting runs the show request in a later message-queue pass, after requestFocus has
    // returned.
    view.post {
        view.context.showKeyboard()
    }
}
