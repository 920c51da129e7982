/*
 * Declares the contract for the screen-share stage controller that the screen-sharing view drives.
 * The view calls listenSocketEvents, then observes screenShareReady and answers each value with
 * setRenderer or removeRenderer.
 */
package com.zenmezo.kaltura.kmesdk.stage.screen

import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageContentResolveCondition
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController.StageViewControllerPayload
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublisherStream
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import kotlinx.coroutines.flow.MutableStateFlow

internal interface IKmeStageScreenSharingViewController : IKmeStageViewController, KmeKoinComponent {

    /**
     * Declared as a settable property, so an implementation may replace the flow; an observer
     * already collecting the old flow would not see the new one.
     */
    var screenShareReady: MutableStateFlow<Boolean>

    /**
     * streams defaults to an empty list when the caller has none.
     */
    fun view(presenterId: String, streams: List<PublisherStream> = emptyList())

    fun listenSocketEvents()

    fun setRenderer(renderer: KmeRendererView)

    fun removeRenderer()

    data class StageScreenSharePayload(
        val type: KmeContentType
    ) : StageViewControllerPayload(type) {
        // Both properties sit outside the primary constructor, so equals, hashCode, copy and
        // toString of this data class consider only type.
        var presenterId: Long? = null

        var resolveConditions: List<KmeStageContentResolveCondition>? = null
    }

}
