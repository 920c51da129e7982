package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The stage documents of a room (its entry): the main stage, the annotations of a scene and the
 * whiteboard. Each comes with its version; changes arrive over the room socket.
 */
interface KmeStageApi {

    @GET("backend/stage/getStage")
    suspend fun getStage(@Query("partner_id") partnerId: Long,
                         @Query("entry_id") entryId: String): KmeStageResponse

    /**
     * A null sceneId or segmentId is left out of the query.
     */
    @GET("backend/stage/getStageAnnotations")
    suspend fun getStageAnnotations(@Query("partner_id") partnerId: Long,
                                    @Query("entry_id") roomId: String,
                                    @Query("scene_id") sceneId: String?,
                                    @Query("segment_id") segmentId: String?): KmeStageResponse

    @GET("backend/stage/getWhiteboard")
    suspend fun getWhiteboard(@Query("partner_id") partnerId: Long,
                              @Query("entry_id") entryId: String): KmeStageResponse
}
