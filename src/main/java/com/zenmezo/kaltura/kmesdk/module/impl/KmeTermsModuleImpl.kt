/*
 * Fetches a room's terms over REST and sends the user's agreement or rejection through the room
 * controller. getTermsMessage runs its request in a main-thread coroutine, so both callbacks run
 * on the main thread. setTermsCondition returns at once and waits for no reply.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.terms.KmeGetTermsResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService
import com.zenmezo.kaltura.kmesdk.util.messages.buildSetTermsAgreementMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * The room's terms: their text comes from the REST API, the user's answer goes over the room's
 * socket, and the server's reply (TERMS_AGREED or TERMS_REJECTED) reaches the room module.
 */
internal class KmeTermsModuleImpl : KmeController(), IKmeTermsModule {

    private val roomController: IKmeRoomController by scopedInject()
    private val roomApiService: KmeRoomApiService by inject()
    /**
     * Dispatchers.Main matters because safeApiCall calls success and error inside this coroutine,
     * so callers may update UI from them.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override fun getTermsMessage(
        roomId: Long,
        companyId: Long,
        success: (KmeGetTermsResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // HTTP, network, parse and data error codes all reach error as a KmeApiException;
            // exactly one callback runs unless the coroutine is cancelled.
            safeApiCall({ roomApiService.getTerms(roomId, companyId) }, success, error)
        }
    }

    override fun setTermsCondition(agree: Boolean, roomId: Long, companyId: Long) {
        roomController.send(buildSetTermsAgreementMessage(roomId, companyId, agree))
    }
}
