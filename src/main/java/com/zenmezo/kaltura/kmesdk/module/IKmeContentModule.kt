package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage

interface IKmeContentModule : IKmeModule {

    fun subscribe()

    /**
     * Overload of subscribe() that also registers a listener for when a content view becomes
     * available.
     */
    fun subscribe(listener: KmeContentListener)

    fun destroy()

    fun unsubscribe()

    /**
     * Nullable, so callers must handle having no content view.
     */
    fun getContentView(): KmeContentView?

    /**
     * The page of the shared slides the room last told, from 0
     */
    fun getActiveSlide(): Int

    fun muteActiveContent(isMute: Boolean)

    /**
     * Generates fullscreen content view.
     *
     * @param content [KmeActiveContentModuleMessage.SetActiveContentPayload]
     * */
    fun generateFullscreenContentView(content: KmeActiveContentModuleMessage.SetActiveContentPayload): KmeContentView?

    interface KmeContentListener {
        /**
         * Receives the view of the new active content, or null when there is none or no view
         * shows its type.
         */
        fun onContentAvailable(view: KmeContentView?)
    }
}
