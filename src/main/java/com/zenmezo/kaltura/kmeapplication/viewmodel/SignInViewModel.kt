package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.extensions.normalizeRoomLink
import com.zenmezo.kaltura.kmeapplication.util.extensions.parseRoomLinkAlias
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.util.session.ISessionManager
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent

/**
 * Shared by SignInActivity and its sign-in fragments. Input errors, server errors and the
 * navigation outcomes are one-off events, so a fragment that comes back on screen doesn't show an
 * old error again. Every SDK callback arrives on the main thread.
 */
class SignInViewModel(
    private val kmeSdk: KME,
    private val sessionManager: ISessionManager,
    private val logger: IAppEventsLogger,
) : ViewModel() {

    private val _errorEmptyRoom = LiveEvent<Unit>()
    val errorEmptyRoomLiveData: LiveData<Unit>
        get() = _errorEmptyRoom

    private val _errorIncorrectRoom = LiveEvent<Unit>()
    val errorIncorrectRoomLiveData: LiveData<Unit>
        get() = _errorIncorrectRoom

    private val _errorEmptyName = LiveEvent<Unit>()
    val errorEmptyNameLiveData: LiveData<Unit>
        get() = _errorEmptyName

    private val _errorEmptyEmail = LiveEvent<Unit>()
    val errorEmptyEmailLiveData: LiveData<Unit>
        get() = _errorEmptyEmail

    private val _errorIncorrectEmail = LiveEvent<Unit>()
    val errorIncorrectEmailLiveData: LiveData<Unit>
        get() = _errorIncorrectEmail

    private val _errorEmptyPassword = LiveEvent<Unit>()
    val errorEmptyPasswordLiveData: LiveData<Unit>
        get() = _errorEmptyPassword

    /**
     * The server's message for a failed request of this flow (login, guest, reset password, user
     * info). Null when the failure carries no message meant for the user, e.g. no network.
     */
    private val _loginError = LiveEvent<String>()
    val loginErrorLiveData: LiveData<String>
        get() = _loginError

    /**
     * The server's answer to a password reset; its message tells where the link was sent.
     */
    private val _resetPasswordResponse = LiveEvent<KmeResponseData>()
    val resetPasswordResponseLiveData: LiveData<KmeResponseData>
        get() = _resetPasswordResponse

    private val _errorPasswordsMismatch = LiveEvent<Unit>()
    val errorPasswordsMismatchLiveData: LiveData<Unit>
        get() = _errorPasswordsMismatch

    /**
     * The server's answer to a registration; its message greets the new user.
     */
    private val _registerResponse = LiveEvent<KmeResponseData>()
    val registerResponseLiveData: LiveData<KmeResponseData>
        get() = _registerResponse

    /**
     * True while a request of this flow is running.
     */
    private val _isLoading = MutableLiveData(false)
    val isLoadingLiveData: LiveData<Boolean>
        get() = _isLoading

    /**
     * The alias of the room to open, once a guest is signed in and the user info is loaded.
     */
    private val _openRoom = LiveEvent<String>()
    val openRoomLiveData: LiveData<String>
        get() = _openRoom

    /**
     * Fires once a user is signed in and the user info with the companies is loaded.
     */
    private val _openRoomsList = LiveEvent<Unit>()
    val openRoomsListLiveData: LiveData<Unit>
        get() = _openRoomsList

    /**
     * Signs a registered user in. Input errors are reported one at a time, in field order.
     */
    fun login(email: String, password: String) {
        val trimmedEmail = email.trim()
        when {
            trimmedEmail.isEmpty() -> _errorEmptyEmail.value = Unit
            !trimmedEmail.isEmail() -> _errorIncorrectEmail.value = Unit
            password.isEmpty() -> _errorEmptyPassword.value = Unit
            else -> {
                logger.logEvent(TAG, "login($trimmedEmail)")
                _isLoading.value = true
                kmeSdk.signInController.login(trimmedEmail, password, {
                    loadUserInfo {
                        logger.logEvent(TAG, "login: signed in")
                        _openRoomsList.value = Unit
                    }
                }, ::onRequestError)
            }
        }
    }

    /**
     * Joins the room of the link as a guest. The link is the server address followed by the room
     * alias; one without a scheme is taken as https. Input errors are reported one at a time, in
     * field order.
     */
    fun guest(name: String, email: String, roomUrl: String) {
        val url = normalizeRoomLink(roomUrl)
        val alias = parseRoomLinkAlias(url)
        val trimmedName = name.trim()
        val trimmedEmail = email.trim()
        when {
            url.isEmpty() -> _errorEmptyRoom.value = Unit
            alias == null -> _errorIncorrectRoom.value = Unit
            trimmedName.isEmpty() -> _errorEmptyName.value = Unit
            trimmedEmail.isEmpty() -> _errorEmptyEmail.value = Unit
            !trimmedEmail.isEmail() -> _errorIncorrectEmail.value = Unit
            else -> {
                logger.logEvent(TAG, "guest($url, $trimmedName, $trimmedEmail)")
                _isLoading.value = true
                kmeSdk.signInController.guest(url, trimmedName, trimmedEmail, alias, true, {
                    // Kept so the guest can get back into the room while the session lives.
                    sessionManager.startSession(url, trimmedName, trimmedEmail)
                    loadUserInfo {
                        logger.logEvent(TAG, "guest: open room $alias")
                        _openRoom.value = alias
                    }
                }, ::onRequestError)
            }
        }
    }

    /**
     * Registers a new account. The form has no name field, so the name is the e-mail's local
     * part. Input errors are reported one at a time, in field order.
     */
    fun register(email: String, password: String, confirmPassword: String) {
        val trimmedEmail = email.trim()
        when {
            trimmedEmail.isEmpty() -> _errorEmptyEmail.value = Unit
            !trimmedEmail.isEmail() -> _errorIncorrectEmail.value = Unit
            password.isEmpty() -> _errorEmptyPassword.value = Unit
            password != confirmPassword -> _errorPasswordsMismatch.value = Unit
            else -> {
                logger.logEvent(TAG, "register($trimmedEmail)")
                _isLoading.value = true
                kmeSdk.signInController.register(trimmedEmail.substringBefore('@'), trimmedEmail, password, 0, 0, {
                    _isLoading.value = false
                    _registerResponse.value = it.data
                }, ::onRequestError)
            }
        }
    }

    /**
     * Asks the server to mail a password reset link.
     */
    fun resetPassword(email: String) {
        val trimmedEmail = email.trim()
        when {
            trimmedEmail.isEmpty() -> _errorEmptyEmail.value = Unit
            !trimmedEmail.isEmail() -> _errorIncorrectEmail.value = Unit
            else -> {
                logger.logEvent(TAG, "resetPassword($trimmedEmail)")
                _isLoading.value = true
                kmeSdk.signInController.resetPassword(trimmedEmail, {
                    _isLoading.value = false
                    _resetPasswordResponse.value = it.data
                }, ::onRequestError)
            }
        }
    }

    fun trackEvent(event: KmeAnalyticsEvent) {
        kmeSdk.tracker.trackEvent(event)
    }

    /**
     * The room screens read the signed-in user (id, companies) from the user controller and the
     * files URL of slides and images from the metadata, so both are loaded before leaving the
     * sign-in screens.
     */
    private fun loadUserInfo(onLoaded: () -> Unit) {
        kmeSdk.userController.getUserInformation({
            kmeSdk.metadataController.fetchMetadata({
                _isLoading.value = false
                onLoaded()
            }, ::onRequestError)
        }, ::onRequestError)
    }

    private fun onRequestError(exception: KmeApiException) {
        logger.logEvent(TAG, "request failed: ${exception.javaClass.simpleName} ${exception.message}")
        _isLoading.value = false
        _loginError.value = when (exception) {
            is KmeApiException.InternalApiException, is KmeApiException.HttpException -> exception.message
            else -> null
        }
    }

    private fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

    companion object {
        private const val TAG = "SignInViewModel"
    }
}
