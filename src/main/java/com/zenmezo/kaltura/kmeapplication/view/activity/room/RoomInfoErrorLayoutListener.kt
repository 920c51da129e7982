/*
 * Shows an error ribbon on a view the first time that view is laid out. When no error text was
 * given, it falls back to a generic can't-connect message.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.View

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon

class RoomInfoErrorLayoutListener(private val error: String?, private val activity: RoomActivity) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering at once means the ribbon appears a single time rather than on every later
        // layout change.
        view.removeOnLayoutChangeListener(this)

        // A null error and an empty string both take the fallback message.
        val actualError = if (error.isNullOrEmpty()) {
            activity.getString(R.string.common_error_cant_connect_to_the_server)
        } else {
            error
        }

        view.showRibbon(
            messageString = actualError,
            marginTop = activity.verticalRibbonMargin()
        )
    }
}
