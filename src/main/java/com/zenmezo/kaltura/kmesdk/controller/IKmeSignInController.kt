package com.zenmezo.kaltura.kmesdk.controller

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeJoinRoomResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeGuestLoginResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeLoginResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeLogoutResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeRegisterResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeResetPasswordResponse

/**
 * Results arrive through the success or onResult callback and failures through error, so no call
 * here returns a value and callers must continue work inside those callbacks. loginByToken's
 * success carries no payload, unlike the other sign-in calls. register takes forceRegister and
 * addToMailingList as Int flags rather than Boolean, following the 1 or 0 convention in its doc.
 * guest and loginByHash take a url that already combines environment and alias, and guest also
 * takes roomAlias separately. checkVersionAllowed uses error only for failed requests, while a
 * disallowed version still arrives through onResult as false.
 */
interface IKmeSignInController {

    /**
     * Login for KME users.
     * @param email user's email address.
     * @param password user's unique password.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun login(email: String, password: String,
              success: (response: KmeLoginResponse) -> Unit,
              error: (KmeApiException) -> Unit)

    /**
     * Login for KME Guest users.
     * @param url this is the environment plus alias.
     * @param name this is the user's name.
     * @param email this is the user's email.
     * @param roomAlias this is the alias to join.
     * @param removeCookies clear all previous cookies if true.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun guest(url: String, name: String, email: String, roomAlias: String, removeCookies: Boolean,
              success: (response: KmeGuestLoginResponse) -> Unit,
              error: (KmeApiException) -> Unit)

    /**
     * Performing logout for the current user.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun logout(success: (response: KmeLogoutResponse) -> Unit,
               error: (KmeApiException) -> Unit)

    /**
     * Login by token for both KME users/guests.
     * @param token unique token generated from login.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun loginByToken(token: String,
                     success: () -> Unit,
                     error: (KmeApiException) -> Unit)

    /**
     * Login by using the hash string.
     * @param url this is the environment plus alias.
     * @param hash this is the hash string from the invite/connection link.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun loginByHash(url: String, hash: String,
                    success: (response: KmeJoinRoomResponse) -> Unit,
                    error: (KmeApiException) -> Unit)

    /**
     * Register for a new KME account.
     * @param fullName user's full name.
     * @param email user's email address.
     * @param password user's unique password.
     * @param forceRegister set to 1 to force register, 0 otherwise.
     * @param addToMailingList flag if user
     * wants to be added to mailing list.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun register(fullName: String, email: String, password: String,
                 forceRegister: Int, addToMailingList: Int,
                 success: (response: KmeRegisterResponse) -> Unit,
                 error: (KmeApiException) -> Unit)

    /**
     * Request to reset user's password.
     * @param email user's email address.
     * @param success executed if request was successful.
     * @param error executed if encountered an api error.
     */
    fun resetPassword(email: String,
                      success: (response: KmeResetPasswordResponse) -> Unit,
                      error: (KmeApiException) -> Unit)

    /**
     * Check if version (app) is allowed to join room.
     * @param appVersion current app version.
     * @param onResult result block.
     * @param error executed if encountered an error.
     */
    fun checkVersionAllowed(appVersion: String, onResult: (Boolean) -> Unit, error: (KmeApiException) -> Unit)
}
