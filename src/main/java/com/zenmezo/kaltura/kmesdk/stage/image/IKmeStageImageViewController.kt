/*
 * Contract for an image stage controller. It exposes slide config, annotation drawings, laser
 * pointer events and a schema error flag as flows for a view to collect. Data comes from
 * StageImagePayload objects given to init or update.
 */
package com.zenmezo.kaltura.kmesdk.stage.image

import android.graphics.PointF
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

internal interface IKmeStageImageViewController : IKmeStageViewController {

    val config: MutableStateFlow<KmeSlidesView.Config?>
    val annotations: MutableStateFlow<List<KmeWhiteboardModuleMessage.WhiteboardPayload.Drawing>?>
    /**
     * A SharedFlow holds no required current value and does not drop equal consecutive values, so
     * repeated HideLaser events still reach collectors.
     */
    val laser: MutableSharedFlow<LaserState>
    val schemaError: MutableStateFlow<Boolean>

    sealed class LaserState {
        data object HideLaser : LaserState()
        data class ShowLaser(val point: PointF) : LaserState()
    }

    /**
     * Only type is a constructor property, so the generated equals, hashCode and copy ignore the
     * mutable fields below. Two payloads with the same type compare equal.
     */
    data class StageImagePayload(val type: KmeContentType) : IKmeStageViewController.StageViewControllerPayload(type) {
        var sceneId: String? = null
        var segmentId: String? = null
        var url: String? = null
        var isAnnotationsOpened: Boolean? = null
        var drawings: Boolean? = null
    }
}
