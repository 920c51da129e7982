package com.zenmezo.kaltura.kmesdk.content.poll

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The room screen's place for a quick poll. The SDK has no poll module yet, so no poll is ever put
 * here and the view stays hidden.
 */
class KmeQuickPollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        visibility = GONE
    }
}
