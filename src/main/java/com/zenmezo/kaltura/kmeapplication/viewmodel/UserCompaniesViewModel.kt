package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData.UserCompany

/**
 * The companies the signed-in user belongs to, for the company choice of the rooms list. The user
 * controller answers on the main thread.
 */
class UserCompaniesViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {
        private const val TAG = "UserCompaniesViewModel"
    }

    private val companies = MutableLiveData<List<UserCompany>>()
    val companiesLiveData: LiveData<List<UserCompany>>
        get() = companies

    /**
     * Takes the companies of the user info already loaded at sign-in, or loads the user info.
     */
    fun getCompanies() {
        val loaded = kmeSdk.userController.currentUserInfo?.companies
        if (loaded != null) {
            companies.value = loaded
            return
        }
        kmeSdk.userController.getUserInformation({ response ->
            companies.value = response.data?.companies.orEmpty()
        }, { exception: KmeApiException ->
            logger.logEvent(TAG, "getUserInformation failed: ${exception.message}")
        })
    }
}
