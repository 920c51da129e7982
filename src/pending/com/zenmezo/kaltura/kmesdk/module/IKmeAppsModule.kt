package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

interface IKmeAppsModule : IKmeModule {

    fun subscribe(listener: KmeAppsStateListener)

    fun openMiroBoardsSelector()

    fun closeMiroBoardsSelector()

    fun getContentView(): KmeContentView

    interface KmeAppsStateListener {
        /**
         * Receives the content type together with the non-null view that displays it.
         */
        fun onAppSetup(type: KmeContentType, view: KmeContentView)
    }
}
