/*
 * Runs each sign-in, guest, logout, registration, password-reset and version-check request as a
 * coroutine on the main dispatcher, and hands the outcome to the caller's success or error
 * callback through safeApiCall. Login, guest login and login by token store an access token in
 * preferences on success. Logout removes that token and the cookies. Guest and hash logins first
 * point preferences and the base-URL interceptor at the server of the given link, synchronously,
 * so the request launched right after already goes to that server.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import android.content.Context
import com.zenmezo.kaltura.kmesdk.controller.IKmeSignInController
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.KmeChangeableBaseUrlInterceptor
import com.zenmezo.kaltura.kmesdk.rest.KmeCookieJar
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeJoinRoomResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeGuestLoginResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeLoginResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeLogoutResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeRegisterResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeResetPasswordResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeAppVersionApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeSignInApiService
import com.zenmezo.kaltura.kmesdk.util.extensions.isVersionGreaterThen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.core.inject
import org.koin.core.qualifier.named

/**
 * Signs users and guests in against the server. A guest or invite link names its server, which
 * then serves every later request; the access token the server gives is kept for later requests.
 */
class KmeSignInControllerImpl(private val context: Context) : KmeController(), IKmeSignInController {

    /**
     * Koin resolves each service lazily on first use. The version service must be looked up under
     * the same CheckAppVersion qualifier it is registered with.
     */
    private val signInApiService: KmeSignInApiService by inject()
    private val appVersionApiService: KmeAppVersionApiService by inject(named("CheckAppVersion"))
    private val prefs: IKmePreferences by inject()
    private val cookieJar: KmeCookieJar by inject()
    private val baseUrlInterceptor: KmeChangeableBaseUrlInterceptor by inject()
    /**
     * Every request in this class is launched in this scope on the main dispatcher.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override fun login(
        email: String, password: String,
        success: (response: KmeLoginResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall({ signInApiService.login(email, password) }, {
                // The token is saved before success runs, so a request fired from the callback
                // finds it stored. A response without data or token leaves any earlier token in
                // place.
                saveToken(it.data?.accessToken)
                success(it)
            }, error)
        }
    }

    override fun guest(
        url: String, name: String, email: String, roomAlias: String, removeCookies: Boolean,
        success: (response: KmeGuestLoginResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        // Cookies are cleared before the server switch and the request, so the guest login does
        // not carry a session cookie from an earlier user.
        if (removeCookies) {
            cookieJar.clear()
        }
        useServerOf(url)
        uiScope.launch {
            safeApiCall({ signInApiService.guest(name, email, roomAlias) }, {
                saveToken(it.data?.accessToken)
                success(it)
            }, error)
        }
    }

    override fun logout(success: (response: KmeLogoutResponse) -> Unit, error: (KmeApiException) -> Unit) {
        uiScope.launch {
            safeApiCall({ signInApiService.logout() }, {
                // Token and cookies are dropped only when the logout succeeds. On the error path
                // the stored session stays.
                prefs.clearCurrentPrefs(KmePrefsKeys.ACCESS_TOKEN)
                cookieJar.clear()
                success(it)
            }, error)
        }
    }

    override fun loginByToken(token: String, success: () -> Unit, error: (KmeApiException) -> Unit) {
        uiScope.launch {
            safeApiCall({ signInApiService.loginByToken(token) }, {
                // The stored token is the one passed in, not one read from the response.
                saveToken(token)
                success()
            }, error)
        }
    }

    override fun loginByHash(
        url: String, hash: String,
        success: (response: KmeJoinRoomResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        useServerOf(url)
        // Unlike the other logins, nothing is stored here, and the response goes straight to
        // success.
        uiScope.launch { safeApiCall({ signInApiService.loginByHash(hash) }, success, error) }
    }

    override fun register(
        fullName: String, email: String, password: String,
        forceRegister: Int, addToMailingList: Int,
        success: (response: KmeRegisterResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall(
                { signInApiService.register(fullName, email, password, forceRegister, addToMailingList) },
                success, error
            )
        }
    }

    override fun resetPassword(
        email: String,
        success: (response: KmeResetPasswordResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch { safeApiCall({ signInApiService.resetPassword(email) }, success, error) }
    }

    override fun checkVersionAllowed(
        appVersion: String,
        onResult: (Boolean) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall({ appVersionApiService.getMinimumAllowedVersion() }, {
                // The server's minimum, which is null when the response has no data, is passed to
                // isVersionGreaterThen, and its result is reported.
                onResult(appVersion.isVersionGreaterThen(it.data?.minimumAllowedVersion))
            }, error)
        }
    }

    private fun saveToken(token: String?) {
        if (token != null) {
            prefs.putString(KmePrefsKeys.ACCESS_TOKEN, token)
        }
    }

    private fun useServerOf(url: String) {
        // Keeps only scheme, host and port. For example, a link with path /room/abc and query x=1
        // becomes that origin with path / and no query. An unparseable url returns before anything
        // is stored, so the previous server stays in use.
        val server = url.toHttpUrlOrNull()?.newBuilder()?.encodedPath("/")?.query(null)?.build()
            ?: return
        prefs.putString(KmePrefsKeys.BASE_SERVER_URL, server.toString())
        baseUrlInterceptor.setServerHostname(server.toString())
    }
}
