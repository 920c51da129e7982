/*
 * Retrofit interface for account endpoints: email login, guest login, token or hash login,
 * registration, password reset and logout. All are POSTs; every call except logout sends
 * form-encoded fields. login and loginByToken share KmeLoginResponse, while loginByHash returns a
 * join-room reply.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeJoinRoomResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeGuestLoginResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeLoginResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeLogoutResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeRegisterResponse
import com.zenmezo.kaltura.kmesdk.rest.response.signin.KmeResetPasswordResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths are relative to the Retrofit base URL.
 */
interface KmeSignInApiService {

    /**
     * The reply's access token is what loginByToken later takes.
     */
    @FormUrlEncoded
    @POST("backend/user/login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): KmeLoginResponse

    /**
     * Guest access is tied to the room alias, along with the name and email.
     */
    @FormUrlEncoded
    @POST("backend/user/guest")
    suspend fun guest(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("room_alias") roomAlias: String
    ): KmeGuestLoginResponse

    @POST("backend/user/logout")
    suspend fun logout(): KmeLogoutResponse

    /**
     * Returns the same reply type as login.
     */
    @FormUrlEncoded
    @POST("backend/user/loginByToken")
    suspend fun loginByToken(@Field("token") token: String): KmeLoginResponse

    /**
     * The reply is a join-room response rather than a login response.
     */
    @FormUrlEncoded
    @POST("backend/user/loginByHash")
    suspend fun loginByHash(@Field("hash") hash: String): KmeJoinRoomResponse

    /**
     * forceRegister and addToMailingList are Ints, sent as numbers in the form.
     */
    @FormUrlEncoded
    @POST("backend/user/register")
    suspend fun register(
        @Field("full_name") fullName: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("force_register") forceRegister: Int,
        @Field("add_to_mailing_list") addToMailingList: Int
    ): KmeRegisterResponse

    /**
     * Sends only the email; the reply carries base data.
     */
    @FormUrlEncoded
    @POST("backend/user/resetPassword")
    suspend fun resetPassword(@Field("email") email: String): KmeResetPasswordResponse
}
