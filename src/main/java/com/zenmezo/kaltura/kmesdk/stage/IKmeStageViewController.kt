/*
 * Declares the stage controller lifecycle: init and update take payloads tagged with a content
 * type, and close ends it.
 */
package com.zenmezo.kaltura.kmesdk.stage

import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

interface IKmeStageViewController {

    fun <T : StageViewControllerPayload> init(payload: T)
    fun <T : StageViewControllerPayload> update(payload: T)
    fun close()

    open class StageViewControllerPayload(val contentType: KmeContentType)
}
