/*
 * Shows a stop-sharing banner that starts hidden. A tap on its button hides the view and then
 * calls the callback passed to init. Detaching from the window removes its children and hides it
 * again.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget.screenSharing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutRoomScreenSharingMessageBinding

class ScreenSharingMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private var binding: LayoutRoomScreenSharingMessageBinding? = null
    /**
     * Stays null until init is called, so a tap before then only hides the view.
     */
    private var onClick: (() -> Unit)? = null

    init {
        visibility = View.GONE
        binding = LayoutRoomScreenSharingMessageBinding.inflate(layoutInflater, this, true)
        binding?.btnStopShare?.setOnClickListener {
            visibility = View.GONE
            onClick?.invoke()
        }
    }

    fun init(onClick: () -> Unit) {
        this.onClick = onClick
    }

    override fun onDetachedFromWindow() {
        // This also removes the layout inflated in the init block, which is the only place it is
        // inflated.
        removeAllViews()
        visibility = View.GONE
        super.onDetachedFromWindow()
    }
}
