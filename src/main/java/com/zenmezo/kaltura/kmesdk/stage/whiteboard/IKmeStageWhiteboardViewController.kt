/*
 * Declares the whiteboard stage contract: background, drawings, laser pointer, schema error flag
 * and slides config are exposed as mutable flows, so both writers and collectors share them.
 */
package com.zenmezo.kaltura.kmesdk.stage.whiteboard

import android.graphics.PointF

import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeWhiteboardBackgroundType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface IKmeStageWhiteboardViewController : IKmeStageViewController {
    /**
     * Carries only the content type, passed straight to the base stage payload.
     */
    data class StageWhiteboardPayload(val type: KmeContentType) : IKmeStageViewController.StageViewControllerPayload(type)

    val background: MutableStateFlow<KmeWhiteboardBackgroundType?>
    /**
     * A shared flow has no current value to read, so collectors react to each show or hide event
     * as it is emitted.
     */
    val laser: MutableSharedFlow<LaserState>
    val whiteboard: MutableStateFlow<List<KmeWhiteboardModuleMessage.WhiteboardPayload.Drawing>?>
    val schemaError: MutableStateFlow<Boolean>
    val config: MutableStateFlow<KmeSlidesView.Config?>

    /**
     * Sealed, so an exhaustive when over laser states must handle both cases.
     */
    sealed class LaserState {
        data class ShowLaser(val point: PointF) : LaserState()
        data object HideLaser : LaserState()
    }
}
