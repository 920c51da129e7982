/*
 * Declares fetching the terms message for a room and company through success and error callbacks,
 * and sending the user's agree or decline choice.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.terms.KmeGetTermsResponse

interface IKmeTermsModule : IKmeModule {

    fun getTermsMessage(
        roomId: Long,
        companyId: Long,
        success: (KmeGetTermsResponse) -> Unit,
        error: (KmeApiException) -> Unit
    )

    fun setTermsCondition(agree: Boolean, roomId: Long, companyId: Long)

    enum class KmeTermsType {
        NEEDED,
        ACCEPTED,
        REJECTED
    }
}
