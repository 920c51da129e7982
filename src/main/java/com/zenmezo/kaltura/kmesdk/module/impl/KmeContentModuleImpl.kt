package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.content.desktop.KmeDesktopShareContentFragment
import com.zenmezo.kaltura.kmesdk.content.miro.KmeMiroBoardFragment
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeMediaContentFragment
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizContentFragment
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesContentFragment
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.ActiveContentPayload.Slide
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.SetActiveContentPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage.DesktopShareStateUpdatedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeSlidesPlayerModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeSlidesPlayerModuleMessage.SlideChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

/**
 * Follows the room's active content (INIT_ACTIVE_CONTENT when joining, SET_ACTIVE_CONTENT on each
 * change) and hands the listener a [KmeContentView] that shows it, and keeps the page of shared
 * slides (SLIDE_CHANGED, also sent when joining). It also keeps who shares a
 * screen (DESKTOP_SHARE_STATE_UPDATED), which the desktop share content views. Content of a type that no
 * view shows is handed over as null, which clears the shared content.
 */
internal class KmeContentModuleImpl : KmeController(), IKmeContentModule {

    private val roomController: IKmeRoomController by lazy(LazyThreadSafetyMode.NONE, KmeRoomControllerScopeLookup(null))

    private var listener: IKmeContentModule.KmeContentListener? = null

    private var activeContent: SetActiveContentPayload? = null
    private var activeSlide = 0
    private var contentView: KmeContentView? = null
    private var isContentMuted = false
    private var desktopSharerId: Long? = null

    private val contentHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.INIT_ACTIVE_CONTENT,
                KmeMessageEvent.SET_ACTIVE_CONTENT -> {
                    val payload = (message as? KmeActiveContentModuleMessage<SetActiveContentPayload>)?.payload
                    onActiveContent(payload)
                }
                KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED -> {
                    val payload = (message as? KmeDesktopShareModuleMessage<DesktopShareStateUpdatedPayload>)?.payload
                    when (payload?.isActive) {
                        true -> desktopSharerId = payload.userId
                        false -> if (payload.userId == desktopSharerId) desktopSharerId = null
                        else -> {}
                    }
                }
                KmeMessageEvent.SLIDE_CHANGED -> {
                    val payload = (message as? KmeSlidesPlayerModuleMessage<SlideChangedPayload>)?.payload
                    activeSlide = payload?.nextActiveSlide ?: activeSlide
                }
                else -> {}
            }
        }
    }

    /**
     * Listens on the socket of the room the user is in: in a breakout room only its content counts.
     */
    override fun subscribe() {
        roomController.listen(
            contentHandler,
            KmeMessageEvent.INIT_ACTIVE_CONTENT,
            KmeMessageEvent.SET_ACTIVE_CONTENT,
            KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED,
            KmeMessageEvent.SLIDE_CHANGED,
            priority = KmeMessagePriority.NORMAL,
            filter = KmeMessageFilter.BREAKOUT
        )
    }

    /**
     * Only one listener is kept. A content view that is already active reaches it at once, so a
     * listener set again after the app's screen was recreated gets the current content.
     */
    override fun subscribe(listener: IKmeContentModule.KmeContentListener) {
        this.listener = listener
        contentView?.let { listener.onContentAvailable(it) }
    }

    override fun unsubscribe() {
        roomController.removeListener(contentHandler)
    }

    override fun destroy() {
        unsubscribe()
        listener = null
        activeContent = null
        contentView = null
    }

    override fun getContentView(): KmeContentView? = contentView

    override fun getActiveSlide(): Int = activeSlide

    override fun muteActiveContent(isMute: Boolean) {
        isContentMuted = isMute
        contentView?.mute(isMute)
    }

    override fun generateFullscreenContentView(content: SetActiveContentPayload): KmeContentView? {
        return createContentView(content, isFullscreen = true)
    }

    private fun onActiveContent(payload: SetActiveContentPayload?) {
        // The same content sent again keeps its view, so what the view shows is not reset
        if (payload != null && payload == activeContent && contentView != null) return
        activeContent = payload
        activeSlide = 0
        contentView = payload?.let { createContentView(it) }
        listener?.onContentAvailable(contentView)
    }

    /**
     * Types without a view here (the stage's KALTURA_* types, which the stage content module
     * shows) give null. Slides, documents and images show in the slides view; shown full screen
     * they get a copy with a close button.
     */
    private fun createContentView(payload: SetActiveContentPayload, isFullscreen: Boolean = false): KmeContentView? {
        val view: KmeContentView? = when (payload.contentType) {
            KmeContentType.SLIDES, KmeContentType.DOCUMENT -> KmeSlidesContentFragment.newInstance(payload, isFullscreen)
            // An image is shown as slides of one page, its own file
            KmeContentType.IMAGE -> KmeSlidesContentFragment.newInstance(
                payload.copy(metadata = payload.metadata.copy(slides = listOf(Slide(url = payload.metadata.url)))),
                isFullscreen
            )
            KmeContentType.VIDEO, KmeContentType.AUDIO -> KmeMediaContentFragment.newInstance(payload)
            KmeContentType.DESKTOP_SHARE -> KmeDesktopShareContentFragment.newInstance(desktopSharerId)
            KmeContentType.MIRO_BOARD ->
                payload.metadata.url?.let { KmeMiroBoardFragment.newInstance(it) }
            // A quiz is told by the kind of quiz content its metadata names
            else -> payload.metadata.content?.quizContentType?.let { KmeQuizContentFragment.newInstance(payload) }
        }
        return view?.apply {
            payload.contentType?.let { setViewType(it) }
            if (isContentMuted) mute(true)
        }
    }
}
