/*
 * Retrofit calls that change room configuration: a room setting, one user's permission, and a
 * user's moderator role. Each returns the same change-settings response type, and roomId is
 * required in all three.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeChangeRoomSettingsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeDefaultSettings
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KmeSettingsApiService {

    /**
     * Sent as a GET, with the setting in the query string; a null module, key or value is omitted.
     */
    @GET("backend/room/setRoomSetting")
    suspend fun setRoomSetting(@Query("room_id") roomId: Long,
                               @Query("module") moduleName: String?,
                               @Query("key") configKey: String?,
                               @Query("value") configValue: String?): KmeChangeRoomSettingsResponse

    /**
     * The enum-typed values become query text through Retrofit's string converter, by default
     * toString(); a null one is omitted.
     */
    @POST("backend/room/setUserPermission")
    suspend fun setUserPermission(@Query("room_id") roomId: Long,
                                  @Query("user_id") userId: Long,
                                  @Query("module_name") moduleName: KmeSettingsV2?,
                                  @Query("config_key") configKey: KmeDefaultSettings?,
                                  @Query("permission_value") permissionValue: KmePermissionValue?): KmeChangeRoomSettingsResponse

    /**
     * setIsModerator is sent as the text true or false in the form field setModerator.
     */
    @FormUrlEncoded
    @POST("backend/room/setModerator")
    suspend fun setModerator(@Field("room_id") roomId: Long,
                             @Field("user_id") userId: Long,
                             @Field("setModerator") setIsModerator: Boolean,
                             @Field("userType") userType: String?): KmeChangeRoomSettingsResponse

}
