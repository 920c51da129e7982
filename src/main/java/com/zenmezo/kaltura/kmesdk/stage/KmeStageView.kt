/*
 * Abstract FrameLayout base for stage views with Koin access. Each subclass states whether its
 * content goes fullscreen and accepts a callback for unsupported content.
 */
package com.zenmezo.kaltura.kmesdk.stage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent

abstract class KmeStageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), KmeKoinComponent {

    abstract val fullscreenContent: Boolean
    abstract fun onContentNotSupported(block: () -> Unit)
}
