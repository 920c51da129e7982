/*
 * Holds the current stage data through a KmeStageDataDelegate, builds the stage view that matches
 * that data, and passes content events on to one consumer listener. subscribe() with no argument
 * must be called to connect the delegate's content events to this module. Until then, availability
 * changes neither clear stageView nor reach the listener set by subscribe(listener). initStageView
 * reads stageData in a fixed order: schema support first, then the first expiry condition, then
 * the content type.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import android.content.Context
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageDataAware
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageContentModule
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageData
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.getStageContent
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.isSchemaSupported
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.isValid
import com.zenmezo.kaltura.kmesdk.stage.KmeStageUnsupportedView
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.stage.image.KmeStageImageView
import com.zenmezo.kaltura.kmesdk.stage.interlude.KmeStageInterludeView
import com.zenmezo.kaltura.kmesdk.stage.miro.KmeStageMiroView
import com.zenmezo.kaltura.kmesdk.stage.screen.KmeStageScreenSharingView
import com.zenmezo.kaltura.kmesdk.stage.video.KmeStageVideoView
import com.zenmezo.kaltura.kmesdk.stage.whiteboard.KmeStageWhiteboardView
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import java.util.Date

internal class KmeStageContentModuleImpl : KmeController(),
    IKmeInternalStageContentModule,
    IKmeStageDataAware {

    /**
     * Set only by initStageView. It is reset to null when content becomes unavailable, when the
     * content has expired, or when the view itself reports unsupported content.
     */
    override var stageView: KmeStageView? = null
        private set

    private val stageDataDelegate = KmeStageDataDelegate()
    /**
     * Only one consumer listener is kept, so a later subscribe(listener) replaces the earlier one.
     */
    private var listener: IKmeStageContentModule.KmeStageContentListener? = null

    private val roomController by scopedInject<IKmeRoomController>()

    override fun subscribe() {
        subscribeToContent(object : IKmeStageDataAware.KmeStageDataListener {
            override fun onContentAvailable(isAvailable: Boolean) {
                if (!isAvailable) {
                    // Drops the old view so that stageView does not keep pointing at content that
                    // is gone.
                    stageView = null
                }
                listener?.onContentAvailable(isAvailable)
            }

            override fun onContentTypeChanged() {
                listener?.onContentTypeChanged()
            }
        })
    }

    override fun subscribe(listener: IKmeStageContentModule.KmeStageContentListener) {
        this.listener = listener
    }

    override fun initStageView(context: Context): KmeStageView? {
        // An unsupported schema still gives the caller a placeholder view rather than null, and
        // the expiry and type checks below are skipped.
        if (!stageData.isSchemaSupported()) {
            stageView = KmeStageUnsupportedView(context)
            return stageView
        }

        // Content without an expiry condition is always valid
        val isStageValid = stageData?.value?.scene?.expiryConditions?.firstOrNull()?.run {
            // Only the first expiry condition is checked. The activity check is always given true,
            // so only the date and the session id can fail the condition.
            isValid(
                provideCurrentDate = {
                    Date(System.currentTimeMillis())
                },
                provideSessionId = {
                    roomController.roomMetadata?.sessionId.toNonNull()
                },
                provideIsActive = {
                    true
                }
            )
        } ?: true

        // Expired content returns null and clears stageView, unlike an unsupported schema, which
        // returns a view.
        if (!isStageValid) {
            stageView = null
            return null
        }

        // For example, KALTURA_VIDEO gives a KmeStageVideoView, while a null type, as when there
        // is no stage content, falls to the unsupported view.
        stageView = when (stageData?.getStageContent()?.type) {
            KmeContentType.KALTURA_IMAGE -> KmeStageImageView(context)
            KmeContentType.KALTURA_VIDEO -> KmeStageVideoView(context)
            KmeContentType.KALTURA_INTERLUDE -> KmeStageInterludeView(context)
            KmeContentType.KALTURA_SCREEN_SHARING -> KmeStageScreenSharingView(context)
            KmeContentType.KALTURA_MIRO_BOARD -> KmeStageMiroView(context)
            KmeContentType.KALTURA_WHITEBOARD -> KmeStageWhiteboardView(context)
            else -> KmeStageUnsupportedView(context)
        }
        // Lets the view withdraw itself later: the listener is told content is unavailable and the
        // cached view is dropped.
        stageView?.onContentNotSupported {
            listener?.onContentAvailable(false)
            stageView = null
        }
        return stageView
    }

    /**
     * Clears only the stage data; stageView and the listener stay as they are.
     */
    override fun release() {
        releaseStageData()
    }

    override fun collectPayload(fromPatches: Boolean) {
        stageDataDelegate.collectPayload(fromPatches)
    }

    /**
     * Has no backing field of its own; every read and write goes straight to the delegate, so both
     * always see the same data.
     */
    override var stageData: KmeStageData?
        get() {
            return stageDataDelegate.stageData
        }
        set(value) {
            stageDataDelegate.stageData = value
        }

    override fun releaseStageData() {
        stageDataDelegate.releaseStageData()
    }

    override fun subscribeToContent(listener: IKmeStageDataAware.KmeStageDataListener) {
        stageDataDelegate.subscribeToContent(listener)
    }

}
