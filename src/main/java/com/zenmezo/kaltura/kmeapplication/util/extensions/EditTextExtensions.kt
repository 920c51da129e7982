package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * Runs block when the keyboard's Done action is pressed in this field.
 */
fun EditText.setActionOnDone(block: () -> Unit) {
    imeOptions = EditorInfo.IME_ACTION_DONE
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            block()
            true
        } else {
            false
        }
    }
}
