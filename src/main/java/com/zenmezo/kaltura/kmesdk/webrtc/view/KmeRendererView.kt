/*
 * Makes init reach the parent renderer setup only once until release runs, so repeated init calls
 * are ignored and a later init after release sets it up again.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.view

import android.content.Context
import android.util.AttributeSet
import org.webrtc.EglBase
import org.webrtc.RendererCommon

class KmeRendererView(context: Context, attrs: AttributeSet?) :
    TextureRendererView(context, attrs) {

    /**
     * True from the first forwarded init until release; callers can also set it directly.
     */
    var isInitialized: Boolean = false

    override fun init(
        sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?
    ) {
        if (!isInitialized) {
            isInitialized = true
            super.init(sharedContext, rendererEvents)
        }
    }

    override fun release() {
        super.release()
        isInitialized = false
    }
}
