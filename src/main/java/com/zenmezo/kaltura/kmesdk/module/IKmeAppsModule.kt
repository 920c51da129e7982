package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

interface IKmeAppsModule : IKmeModule {

    fun subscribe(listener: KmeAppsStateListener)

    fun openMiroBoardsSelector()

    fun closeMiroBoardsSelector()

    /**
     * The view of the open app, or null while none is open
     */
    val contentView: KmeContentView?

    interface KmeAppsStateListener {
        /**
         * Receives the content type together with the view that displays it, or null when the
         * app was closed.
         */
        fun onAppSetup(type: KmeContentType, view: KmeContentView?)
    }
}
