package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent

/**
 * The rooms of the chosen company, for the rooms list screen. The room module answers on the main
 * thread.
 */
class RoomsListViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {
        private const val TAG = "RoomsListViewModel"
        private const val FIRST_PAGE = 1L
        private const val ROOMS_PER_PAGE = 100L
    }

    private val isLoading = MutableLiveData(false)
    val isLoadingLiveData: LiveData<Boolean>
        get() = isLoading

    private val rooms = MutableLiveData<List<KmeBaseRoom>>()
    val roomsLiveData: LiveData<List<KmeBaseRoom>>
        get() = rooms

    private val roomsError = LiveEvent<String?>()
    /**
     * The server's message when the rooms could not be loaded; null when there is none for the
     * user, e.g. without network.
     */
    val roomsErrorLiveData: LiveData<String?>
        get() = roomsError

    fun getRooms(companyId: Long) {
        logger.logEvent(TAG, "getRooms $companyId")
        isLoading.value = true
        kmeSdk.roomController.roomModule.getRooms(companyId, FIRST_PAGE, ROOMS_PER_PAGE, { response ->
            isLoading.value = false
            rooms.value = response.data?.rooms.orEmpty()
        }, { exception: KmeApiException ->
            logger.logEvent(TAG, "getRooms failed: ${exception.javaClass.simpleName} ${exception.message}")
            isLoading.value = false
            roomsError.value = when (exception) {
                is KmeApiException.InternalApiException, is KmeApiException.HttpException -> exception.message
                else -> null
            }
        })
    }
}
