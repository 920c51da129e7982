/*
 * Disables the clicked view, then runs the callback, so later clicks wait until the view is
 * enabled again.
 */
package com.zenmezo.kaltura.resources

import android.view.View

class BlockedClickListener(val onSafeClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isEnabled = false
        onSafeClick.invoke(v)
    }
}
