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
 * Loads a room's description by its alias: its ids and company, which the room screen connects
 * with, and the name, summary, description, users and plan the room info screen shows. The room
 * module answers on the main thread.
 */
class RoomInfoViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {
        private const val TAG = "RoomInfoViewModel"

        /**
         * The room's files are not needed for its description.
         */
        private const val WITHOUT_FILES = 0

        /**
         * The server checks that the user may enter the room.
         */
        private const val CHECK_PERMISSION = 1
    }

    private val isLoading = MutableLiveData(false)
    val isLoadingLiveData: LiveData<Boolean>
        get() = isLoading

    private val roomInfo = MutableLiveData<KmeBaseRoom>()
    val roomInfoLiveData: LiveData<KmeBaseRoom>
        get() = roomInfo

    private val roomInfoError = LiveEvent<String?>()
    /**
     * The server's message when the room could not be loaded; null when there is none for the
     * user, e.g. without network.
     */
    val roomInfoErrorLiveData: LiveData<String?>
        get() = roomInfoError

    fun getRoomInfo(alias: String) {
        logger.logEvent(TAG, "getRoomInfo $alias")
        isLoading.value = true
        kmeSdk.roomController.roomModule.getRoomInfo(alias, WITHOUT_FILES, CHECK_PERMISSION, { response ->
            isLoading.value = false
            val room = response.data
            if (room != null) {
                roomInfo.value = room
            } else {
                roomInfoError.value = null
            }
        }, ::onError)
    }

    private fun onError(exception: KmeApiException) {
        logger.logEvent(TAG, "getRoomInfo failed: ${exception.javaClass.simpleName} ${exception.message}")
        isLoading.value = false
        roomInfoError.value = when (exception) {
            is KmeApiException.InternalApiException, is KmeApiException.HttpException -> exception.message
            else -> null
        }
    }
}
