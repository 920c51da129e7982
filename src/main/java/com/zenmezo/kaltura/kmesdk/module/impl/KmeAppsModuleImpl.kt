/*
 * Fetches a Miro token through the apps API service and, on success, builds a Miro boards selector
 * fragment that becomes the exposed content view. The subscribed listener hears each change of
 * that view through onAppSetup with the MIRO_BOARD type, receiving null when the selector closes
 * or the token request fails. Call subscribe before opening, since notifications reach only the
 * listener held at that moment.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.content.miro.KmeMiroBoardsSelectorFragment
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.module.IKmeAppsModule
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeAppsApiService
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

class KmeAppsModuleImpl : KmeController(), IKmeAppsModule {

    override var contentView: KmeContentView? = null
        private set

    private val roomController: IKmeRoomController by lazy(LazyThreadSafetyMode.NONE) {
        KmeKoinContext.controllerScope.value.get<IKmeRoomController>()
    }
    private val appsApiService: KmeAppsApiService by inject()

    /**
     * Holds one listener; a later subscribe replaces the earlier one.
     */
    private var listener: IKmeAppsModule.KmeAppsStateListener? = null

    /**
     * Coroutines launched here start on the main dispatcher.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override fun subscribe(listener: IKmeAppsModule.KmeAppsStateListener) {
        this.listener = listener
    }

    override fun openMiroBoardsSelector() {
        uiScope.launch {
            // A successful response without a token leaves contentView unchanged and notifies
            // nobody.
            safeApiCall(
                call = { appsApiService.getMiroToken() },
                success = { httpResult ->
                    val miroJWTToken = httpResult.data?.miroJWTToken
                    miroJWTToken?.let { token ->
                        contentView = KmeMiroBoardsSelectorFragment.newInstance(token)
                        listener?.onAppSetup(KmeContentType.MIRO_BOARD, contentView)
                    }
                },
                error = { _ ->
                    closeMiroBoardsSelector()
                }
            )
        }
    }

    /**
     * Also serves as the error path of openMiroBoardsSelector, so a failed token request looks
     * like a close to the listener.
     */
    override fun closeMiroBoardsSelector() {
        contentView = null
        listener?.onAppSetup(KmeContentType.MIRO_BOARD, contentView)
    }
}
