package com.zenmezo.kaltura.kmesdk.controller

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeGetUserInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData

/**
 * The signed-in user. currentUserInfo is null until getUserInformation has succeeded.
 */
interface IKmeUserController {

    val currentUserInfo: KmeUserInfoData?

    /**
     * True when the user is an admin of the given company.
     */
    fun isAdminFor(companyId: Long): Boolean

    /**
     * Fetches the signed-in user with the companies the user belongs to.
     */
    fun getUserInformation(
        success: (response: KmeGetUserInfoResponse) -> Unit,
        error: (KmeApiException) -> Unit
    )
}
