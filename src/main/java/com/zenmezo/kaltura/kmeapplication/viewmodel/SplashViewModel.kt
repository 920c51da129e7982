/*
 * Runs the splash flow from two public inputs, the animation state and a link state, and exposes
 * the result in outputUiState. When the animation reports Started or End, the code first gets the
 * CookieManager and then asks the SDK whether this app version is allowed, which sets
 * outputUiState to AppSupported or an Error. Once the animation has Repeated or Ended, the version
 * is supported and the link state is no longer Undefined, canJoinApp emits a Uri. handleDeeplink
 * then turns that Uri into Success. retry resets the animation and the UI state.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.net.Uri
import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmezo.kaltura.kmeapplication.util.Utils
import com.zenmezo.kaltura.kmeapplication.util.brand.BrandManager
import com.zenmezo.kaltura.kmeapplication.util.extensions.parseDeepLinkAlias
import com.zenmezo.kaltura.kmeapplication.util.extensions.parseDeepLinkHash
import com.zenmezo.kaltura.kmesdk.KME
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class SplashViewModel(
    private val kmeSdk: KME, private val branderManager: BrandManager
) : ViewModel() {
    /**
     * Writes to either input flow drive both collectors started in init; retry puts this one back
     * to Idle.
     */
    var inputAnimationState = MutableStateFlow<AnimationState>(AnimationState.Idle)
    var inputFirebaseState = MutableStateFlow<FirebaseState>(FirebaseState.Undefined)
    /**
     * Starts as Loading, moves to AppSupported or an Error after the checks, and to Success once a
     * link is handled.
     */
    val outputUiState = MutableStateFlow<UiState>(UiState.Loading)

    /**
     * Both inputs are MutableStateFlows holding a value, so combine emits a pair right away and
     * again on every change to either.
     */
    private val uiInputState = combine(
        inputAnimationState, inputFirebaseState
    ) { animationState, firebaseState -> UiInputState(animationState, firebaseState) }

    // Emits the link to open once the animation has run and the app version is supported
    private val canJoinApp = combine(inputAnimationState, inputFirebaseState, outputUiState) {
        // For example, End with AppSupported and Empty yields Uri.EMPTY, while Undefined yields
        // null, which filterNotNull drops, so the splash waits for a link answer.
        animationState, firebaseState, uiState ->
        if ((animationState is AnimationState.Repeated || animationState is AnimationState.End)
            && uiState is UiState.AppSupported) {
            when(firebaseState) {
                is FirebaseState.Empty -> Uri.EMPTY
                is FirebaseState.Deeplink -> firebaseState.uri
                is FirebaseState.Undefined -> null
            }
        } else {
            null
        }
    }

    init {
        // The check runs on Started and again on End, and again if the link state changes while
        // either is current, so the version request can be sent more than once.
        viewModelScope.launch {
            uiInputState.collect { state ->
                when (state.animationState) {
                    is AnimationState.Started, AnimationState.End -> checkWebPackageInstalled()
                    else -> null
                }
            }
        }
        viewModelScope.launch {
            // Setting Success inside handleDeeplink feeds back into canJoinApp, which then yields
            // null, so each handover happens once.
            canJoinApp.filterNotNull().collect { deeplink ->
                handleDeeplink(deeplink)
            }
        }
    }

    /**
     * If getInstance throws, the UI shows WEB_PACKAGE_MISSED and the version check is skipped. The
     * returned Result is ignored by the caller in init.
     */
    private fun checkWebPackageInstalled(): Result<CookieManager> {
        val result = runCatching {
            CookieManager.getInstance()
        }
        if (result.isSuccess) {
            val cookieManager = result.getOrNull()
            checkAppVersion()
        }
        result.exceptionOrNull()?.let {
            outputUiState.value = UiState.Error(UiState.Error.Type.WEB_PACKAGE_MISSED)
        }
        return result
    }

    private fun checkAppVersion() {
        // The first callback receives the allowed flag, and the second maps any failure to
        // NO_INTERNET.
        kmeSdk.signInController.checkVersionAllowed(Utils.version, {
            // The splash hands over once: an answer to a check run again after that changes nothing
            if (outputUiState.value is UiState.Success) return@checkVersionAllowed
            outputUiState.value = if (it) {
                UiState.AppSupported
            } else {
                UiState.Error(UiState.Error.Type.APP_VERSION)
            }
        }, {
            outputUiState.value = UiState.Error(UiState.Error.Type.NO_INTERNET)
        })
    }

    private fun handleBrand(deeplink: Uri){
        val url = deeplink.toString()
        val alias = parseDeepLinkAlias(url)
        if (alias == null) {
            handleDeeplink(deeplink)
            return
        }
        kmeSdk.roomController.roomModule.getRoomBrandInfo(
            roomName = alias,
            onSuccess = { response ->
                response.data?.settingsV2?.let {
                    branderManager.storeTheBrand(it)
                }
                handleDeeplink(deeplink)
            },
            onFailure = {
                handleDeeplink(deeplink)
            }
        )
    }


    /**
     * The full link is passed on only when parseDeepLinkHash finds a non-empty hash. A null or
     * empty hash gives Success(null).
     */
    private fun handleDeeplink(deeplink: Uri) {
        val deepLink = deeplink.toString()
        val hash = parseDeepLinkHash(deepLink)
        outputUiState.value = if (hash?.isNotEmpty() == true) {
            UiState.Success(deepLink)
        } else {
            UiState.Success(null)
        }
    }

    /**
     * The link state is kept. The checks restart only when the animation next reports Started or
     * End.
     */
    fun retry() {
        inputAnimationState.value = AnimationState.Idle
        outputUiState.value = UiState.Loading
    }


    /**
     * Only animationState is read by the collector in init.
     */
    data class UiInputState(
        val animationState: AnimationState = AnimationState.Idle,
        val firebaseState: FirebaseState = FirebaseState.Undefined
    )

    /**
     * Undefined holds the splash back, while Empty lets it continue without a link.
     */
    sealed class FirebaseState {
        data class Deeplink(val uri: Uri) : FirebaseState()
        object Empty : FirebaseState()
        object Undefined : FirebaseState()
    }

    sealed class AnimationState {
        object Idle : AnimationState()
        object Started : AnimationState()
        object Repeated : AnimationState()
        object End : AnimationState()
    }

    sealed class UiState {
        data class Success(val url: String? = null) : UiState()
        data class Error(val errorType: Type): UiState() {
            enum class Type {
                WEB_PACKAGE_MISSED,
                NO_INTERNET,
                APP_VERSION
            }
        }
        object Loading : UiState()
        object AppSupported: UiState()
    }
}
