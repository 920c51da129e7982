/*
 * Retrofit interface for room endpoints. Each suspend function makes one HTTP call and returns its
 * JSON body parsed into the declared response type. The relative paths resolve against the
 * Retrofit instance's base URL. The XL room calls send a request object as the body, and the
 * others use query parameters.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomLaunchRequest
import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomPrepareRequest
import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomStopRequest
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomBrandResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetWebRTCServerResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomLaunchResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomPrepareResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomStopResponse
import com.zenmezo.kaltura.kmesdk.rest.response.terms.KmeGetTermsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit implements this interface at runtime; the annotations are all the request definition
 * there is.
 */
interface KmeRoomApiService {

    /**
     * The Kotlin parameter pages is sent as the "page" query key, and limit sets how many rooms a
     * page holds.
     */
    @GET("backend/room/getRooms")
    suspend fun getRooms(
        @Query("company_id") companyId: Long,
        @Query("page") pages: Long,
        @Query("limit") limit: Long
    ): KmeGetRoomsResponse

    /**
     * withFiles and checkPermission are Ints, so they go into the query as numbers.
     */
    @GET("backend/room/getRoomInfo")
    suspend fun getRoomInfo(
        @Query("alias") alias: String,
        @Query("with_files") withFiles: Int,
        @Query("check_permission") checkPermission: Int
    ): KmeGetRoomInfoResponse

    /**
     * Looks the room up by alias alone, with no company or room id.
     */
    @GET("backend/room/getRoomBrandInfo")
    suspend fun getRoomBrandInfo(@Query("alias") alias: String): KmeGetRoomBrandResponse

    /**
     * The request object is serialized as the body by Retrofit's converter; the reply carries only
     * base data.
     */
    @POST("backend/xlroom/launch")
    suspend fun launchXlRoom(@Body request: XlRoomLaunchRequest): KmeXlRoomLaunchResponse

    /**
     * Sends the request object as the body, serialized the same way as launch.
     */
    @POST("backend/xlroom/stop")
    suspend fun stopXlRoom(@Body request: XlRoomStopRequest): KmeXlRoomStopResponse

    /**
     * Sends the request object as the body, serialized the same way as launch.
     */
    @POST("backend/xlroom/prepare")
    suspend fun prepareXlRoom(@Body request: XlRoomPrepareRequest): KmeXlRoomPrepareResponse

    /**
     * The live server of the room [roomAlias]. A null [appVersion] leaves app_version out.
     */
    @GET("backend/room/getWebRTCLiveServer")
    suspend fun getWebRTCLiveServer(
        @Query("alias") roomAlias: String,
        @Query("app_version") appVersion: String? = null
    ): KmeGetWebRTCServerResponse

    /**
     * The terms the user must accept before joining the room.
     */
    @GET("backend/room/getTerms")
    suspend fun getTerms(
        @Query("room_id") roomId: Long,
        @Query("company_id") companyId: Long
    ): KmeGetTermsResponse
}
