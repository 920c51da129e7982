/*
 * Contract for room notes: create, list, fetch, rename, delete, update content, get a download
 * URL, follow changes and broadcast a note. It extends the download contract, so one
 * implementation also supplies downloadRoomNote. Each request-style call reports through a
 * required success callback with its own response type, or through an error callback with a
 * KmeApiException.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeDeleteRoomNoteResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeGetRoomNoteResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeGetRoomNotesResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteCreateResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteDownloadUrlResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteRenameResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteUpdateContentResponse

interface IKmeNoteModule : IKmeNoteDownloadModule {

    /**
     * createRoomNote and getRoomNotes take companyId before roomId, while rename, delete,
     * subscribe and broadcast take roomId first; swapped Long arguments still compile.
     */
    fun createRoomNote(
        companyId: Long,
        roomId: Long,
        success: (response: KmeRoomNoteCreateResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    fun getRoomNotes(
        companyId: Long,
        roomId: Long,
        success: (response: KmeGetRoomNotesResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    fun getRoomNote(
        roomId: Long,
        noteId: Long,
        success: (response: KmeGetRoomNoteResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    fun renameRoomNote(
        roomId: Long,
        companyId: Long,
        noteId: Long,
        name: String,
        success: (response: KmeRoomNoteRenameResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    fun deleteRoomNote(
        roomId: Long,
        companyId: Long,
        noteId: Long,
        success: (response: KmeDeleteRoomNoteResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    /**
     * noteId is a String here but a Long in every other note call.
     */
    fun updateRoomNoteContent(
        roomId: Long,
        noteId: String,
        content: String,
        updateLogs: Boolean,
        html: String,
        success: (response: KmeRoomNoteUpdateContentResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    fun getDownloadRoomNoteUrl(
        roomId: Long,
        noteId: Long,
        saveToFiles: Boolean,
        success: (response: KmeRoomNoteDownloadUrlResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    )

    /**
     * Unlike the request-style calls, this call and broadcastNote take no callbacks and return
     * nothing.
     */
    fun subscribeToNoteChanges(
        roomId: Long,
        companyId: Long,
        noteId: Long,
        isSubscribeToNote: Boolean
    )

    fun broadcastNote(roomId: Long, companyId: Long, noteId: Long, name: String)
}
