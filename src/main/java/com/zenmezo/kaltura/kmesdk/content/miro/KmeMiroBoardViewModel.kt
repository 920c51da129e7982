package com.zenmezo.kaltura.kmesdk.content.miro

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeAppsModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

/**
 * View model that handles Miro board events from the UI.
 */
internal class KmeMiroBoardViewModel : ViewModel(), KmeKoinViewModel {

    private val appsModule: IKmeAppsModule by scopedInject()
    private val roomController: IKmeRoomController by scopedInject()

    /**
     * Closes the board selector and sets the board as the active room content
     */
    fun setMiroBoardOnStage(url: String) {
        // The selector is dismissed before the board becomes active content.
        closeBoardSelector()
        roomController.roomModule.setActiveContent(KmeContentType.MIRO_BOARD, url)
    }

    fun closeBoardSelector() {
        appsModule.closeMiroBoardsSelector()
    }

    /**
     * Routes an explicit close through the same cleanup as ViewModel clearing, so the selector is
     * closed either way.
     */
    override fun onClosed() {
        onCleared()
    }

    override fun onCleared() {
        super.onCleared()
        closeBoardSelector()
    }
}
