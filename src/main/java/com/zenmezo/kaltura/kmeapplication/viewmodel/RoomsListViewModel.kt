package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.extensions.normalizeRoomLink
import com.zenmezo.kaltura.kmeapplication.util.extensions.parseRoomLinkAlias
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent

/**
 * The rooms of the chosen company, joining a room by its link and logging out, for the rooms list
 * screen. The SDK answers on the main thread.
 */
class RoomsListViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {
        private const val TAG = "RoomsListViewModel"
        private const val FIRST_PAGE = 1L
        private const val ROOMS_PER_PAGE = 100L
        private const val HTTP_UNAUTHORIZED = 401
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

    private val errorEmptyRoomLink = LiveEvent<Unit>()
    val errorEmptyRoomLinkLiveData: LiveData<Unit>
        get() = errorEmptyRoomLink

    private val errorIncorrectRoomLink = LiveEvent<Unit>()
    val errorIncorrectRoomLinkLiveData: LiveData<Unit>
        get() = errorIncorrectRoomLink

    /**
     * The alias of the room to open, from a pasted room link.
     */
    private val openRoom = LiveEvent<String>()
    val openRoomLiveData: LiveData<String>
        get() = openRoom

    /**
     * Fires once the user's session has ended.
     */
    private val loggedOut = LiveEvent<Unit>()
    val loggedOutLiveData: LiveData<Unit>
        get() = loggedOut

    /**
     * The server's message when logging out failed; null when there is none for the user.
     */
    private val logoutError = LiveEvent<String?>()
    val logoutErrorLiveData: LiveData<String?>
        get() = logoutError

    /**
     * The company of the latest rooms request; answers for an earlier choice are dropped.
     */
    private var requestedCompanyId: Long? = null

    fun getRooms(companyId: Long) {
        logger.logEvent(TAG, "getRooms $companyId")
        requestedCompanyId = companyId
        isLoading.value = true
        kmeSdk.roomController.roomModule.getRooms(companyId, FIRST_PAGE, ROOMS_PER_PAGE, { response ->
            if (companyId != requestedCompanyId) return@getRooms
            isLoading.value = false
            rooms.value = response.data?.rooms.orEmpty()
        }, { exception: KmeApiException ->
            if (companyId != requestedCompanyId) return@getRooms
            logger.logEvent(TAG, "getRooms failed: ${exception.javaClass.simpleName} ${exception.message}")
            isLoading.value = false
            roomsError.value = when (exception) {
                is KmeApiException.InternalApiException, is KmeApiException.HttpException -> exception.message
                else -> null
            }
        })
    }

    /**
     * Opens the room of a pasted link: the server address followed by the room alias. One without
     * a scheme is taken as https.
     */
    fun openRoomByLink(link: String) {
        val url = normalizeRoomLink(link)
        val alias = parseRoomLinkAlias(url)
        when {
            url.isEmpty() -> errorEmptyRoomLink.value = Unit
            alias == null -> errorIncorrectRoomLink.value = Unit
            else -> {
                logger.logEvent(TAG, "openRoomByLink $url")
                openRoom.value = alias
            }
        }
    }

    /**
     * Ends the session at the server. A session the server has already ended (expired) counts as
     * logged out.
     */
    fun logout() {
        logger.logEvent(TAG, "logout")
        isLoading.value = true
        kmeSdk.signInController.logout({
            isLoading.value = false
            loggedOut.value = Unit
        }, { exception: KmeApiException ->
            logger.logEvent(TAG, "logout failed: ${exception.javaClass.simpleName} ${exception.message}")
            isLoading.value = false
            if (exception is KmeApiException.HttpException && exception.errorCode == HTTP_UNAUTHORIZED) {
                loggedOut.value = Unit
            } else {
                logoutError.value = when (exception) {
                    is KmeApiException.InternalApiException, is KmeApiException.HttpException -> exception.message
                    else -> null
                }
            }
        })
    }
}
