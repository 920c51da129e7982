/*
 * Retrofit interface for a room's shared notes: creating, listing, reading, renaming, deleting,
 * editing, downloading, subscribing to changes and broadcasting. Calls that change the server use
 * form-encoded POSTs, with each @Field a form field, and the reads are GETs with query keys. Most
 * calls identify the room by room_id and company_id, and a note by note_id. subscribeToNoteChanges
 * and broadcastNote declare no return type, so callers get only success or an exception.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeDeleteRoomNoteResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeGetRoomNoteResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeGetRoomNotesResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteCreateResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteDownloadUrlResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteRenameResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteUpdateContentResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The room's shared notes
 */
interface KmeRoomNotesApiService {

    /**
     * Sends only the room and company; the reply's data is the base type, with no note fields.
     */
    @FormUrlEncoded
    @POST("backend/notes/createRoomNote")
    suspend fun createRoomNote(@Field("company_id") companyId: Long,
                               @Field("room_id") roomId: Long): KmeRoomNoteCreateResponse

    /**
     * The list arrives inside KmeGetRoomNotesData.notes.
     */
    @GET("backend/notes/getRoomNotes")
    suspend fun getRoomNotes(@Query("company_id") companyId: Long,
                             @Query("room_id") roomId: Long): KmeGetRoomNotesResponse

    /**
     * Unlike the other calls, this one sends no company_id, only the room and the note.
     */
    @GET("backend/notes/getRoomNote")
    suspend fun getRoomNote(@Query("room_id") roomId: Long,
                            @Query("note_id") noteId: Long): KmeGetRoomNoteResponse

    /**
     * Retrofit form-encodes name, so spaces and symbols are sent encoded.
     */
    @FormUrlEncoded
    @POST("backend/notes/renameRoomNote")
    suspend fun renameRoomNote(@Field("room_id") roomId: Long,
                               @Field("company_id") companyId: Long,
                               @Field("note_id") noteId: Long,
                               @Field("name") name: String): KmeRoomNoteRenameResponse

    /**
     * Sends room, company and note; the reply's data is the base type.
     */
    @FormUrlEncoded
    @POST("backend/notes/deleteRoomNote")
    suspend fun deleteRoomNote(@Field("room_id") roomId: Long,
                               @Field("company_id") companyId: Long,
                               @Field("note_id") noteId: Long): KmeDeleteRoomNoteResponse

    /**
     * content is the note's editor document and html its rendering; update_logs is sent as the
     * text "true" or "false".
     */
    @FormUrlEncoded
    @POST("backend/notes/updateRoomNoteContent")
    suspend fun updateRoomNoteContent(@Field("room_id") roomId: Long,
                                      @Field("note_id") noteId: String,
                                      @Field("content") content: String,
                                      @Field("update_logs") updateLogs: Boolean,
                                      @Field("html") html: String): KmeRoomNoteUpdateContentResponse

    /**
     * save_to_files is sent as the text "true" or "false".
     */
    @GET("backend/notes/getDownloadRoomNoteUrl")
    suspend fun getDownloadRoomNoteUrl(@Query("room_id") roomId: Long,
                                       @Query("note_id") noteId: Long,
                                       @Query("save_to_files") saveToFiles: Boolean): KmeRoomNoteDownloadUrlResponse

    /**
     * Starts (isSubscribed true) or stops sending this user the note's changes over the room
     * socket.
     */
    @FormUrlEncoded
    @POST("backend/notes/subscribeToNoteChanges")
    suspend fun subscribeToNoteChanges(@Field("room_id") roomId: Long,
                                       @Field("company_id") companyId: Long,
                                       @Field("note_id") noteId: Long,
                                       @Field("is_subscribed") isSubscribed: Boolean)

    /**
     * Shows the note to everyone in the room.
     */
    @FormUrlEncoded
    @POST("backend/notes/broadcastNote")
    suspend fun broadcastNote(@Field("room_id") roomId: Long,
                              @Field("company_id") companyId: Long,
                              @Field("note_id") noteId: Long,
                              @Field("name") name: String)
}
