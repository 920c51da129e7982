/*
 * Declares a mutable, nullable stageData holder with content subscription, release and payload
 * collection; unlike the module interfaces, it does not extend IKmeModule.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageData

interface IKmeStageDataAware {

    var stageData: KmeStageData?

    fun subscribeToContent(listener: KmeStageDataListener)

    fun releaseStageData()

    fun collectPayload(fromPatches: Boolean = false)

    interface KmeStageDataListener {
        fun onContentAvailable(isAvailable: Boolean)
        fun onContentTypeChanged()
    }
}
