/*
 * Declares stage-content setup and release, plus two subscribe overloads, one taking a listener
 * for content availability and type changes.
 */
package com.zenmezo.kaltura.kmesdk.module

import android.content.Context
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView

interface IKmeStageContentModule : IKmeModule {

    fun release()

    /**
     * The result is nullable, so callers must handle getting no view.
     */
    fun initStageView(context: Context): KmeStageView?

    fun subscribe()

    fun subscribe(listener: KmeStageContentListener)

    interface KmeStageContentListener {
        fun onContentAvailable(isAvailable: Boolean)

        fun onContentTypeChanged()
    }
}
