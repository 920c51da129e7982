package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeGetUserInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeUserApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

class KmeUserControllerImpl : KmeController(), IKmeUserController {

    private val userApiService: KmeUserApiService by inject()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override var currentUserInfo: KmeUserInfoData? = null
        private set

    override fun isAdminFor(companyId: Long): Boolean =
        currentUserInfo?.companies?.any { it.id == companyId && it.isAdmin == true } == true

    override fun getUserInformation(
        success: (response: KmeGetUserInfoResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall(
                { userApiService.getUserInfo() },
                {
                    currentUserInfo = it.data
                    success(it)
                },
                error
            )
        }
    }
}
