/*
 * Runs the room notes REST calls and downloads note files. Each method launches a coroutine in
 * uiScope and returns at once, so results arrive later through the callbacks. Each request lambda
 * is passed unrun to safeApiCall together with the caller's success and error callbacks.
 * subscribeToNoteChanges and broadcastNote pass an empty success and a logging error instead.
 * downloadRoomNote does not use safeApiCall: it streams the file from the file loader service into
 * the notes directory on the IO dispatcher, then reports the saved path or the exception. fileName
 * builds the saved file name from the note name and the url.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import android.content.Context
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.module.IKmeNoteModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeDeleteRoomNoteResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeGetRoomNoteResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeGetRoomNotesResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteCreateResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteDownloadUrlResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteRenameResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNoteUpdateContentResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeFileLoaderApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomNotesApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.inject
import java.io.File

/**
 * The room's shared notes over [KmeRoomNotesApiService]. Callbacks run on the main thread.
 * Downloaded notes are saved under the app's files directory, in [NOTES_DIR].
 */
internal class KmeNoteModuleImpl(private val context: Context) : KmeController(), IKmeNoteModule {

    /**
     * Koin's inject is lazy, so each service is resolved from the container on its first use, not
     * when the module is built.
     */
    private val notesApiService: KmeRoomNotesApiService by inject()
    private val fileLoaderApiService: KmeFileLoaderApiService by inject()
    private val logger: IKmeLogger by inject()

    /**
     * Every method starts its work in this scope. Code after a withContext block returns to the
     * main dispatcher.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override fun createRoomNote(
        companyId: Long,
        roomId: Long,
        success: (response: KmeRoomNoteCreateResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // The lambda is not called here. safeApiCall decides when it runs and which of the two
            // callbacks gets its outcome.
            safeApiCall({ notesApiService.createRoomNote(companyId, roomId) }, success, error)
        }
    }

    override fun getRoomNotes(
        companyId: Long,
        roomId: Long,
        success: (response: KmeGetRoomNotesResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // Lists the notes of one room of one company; the ids are passed in the order the
            // service method takes them.
            safeApiCall({ notesApiService.getRoomNotes(companyId, roomId) }, success, error)
        }
    }

    override fun getRoomNote(
        roomId: Long,
        noteId: Long,
        success: (response: KmeGetRoomNoteResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // A single note is looked up by room and note id only, with no company id.
            safeApiCall({ notesApiService.getRoomNote(roomId, noteId) }, success, error)
        }
    }

    override fun renameRoomNote(
        roomId: Long,
        companyId: Long,
        noteId: Long,
        name: String,
        success: (response: KmeRoomNoteRenameResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // The ids are passed on in the same order as this method's own parameters, room before
            // company before note.
            safeApiCall({ notesApiService.renameRoomNote(roomId, companyId, noteId, name) }, success, error)
        }
    }

    override fun deleteRoomNote(
        roomId: Long,
        companyId: Long,
        noteId: Long,
        success: (response: KmeDeleteRoomNoteResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // Deletion is forwarded as is; no local copy of a note exists in this class to update.
            safeApiCall({ notesApiService.deleteRoomNote(roomId, companyId, noteId) }, success, error)
        }
    }

    override fun updateRoomNoteContent(
        roomId: Long,
        noteId: String,
        content: String,
        updateLogs: Boolean,
        html: String,
        success: (response: KmeRoomNoteUpdateContentResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // Here the note id is a String, unlike the Long ids of the other note calls. The
            // content, the log flag and the html go to the service unchanged.
            safeApiCall(
                { notesApiService.updateRoomNoteContent(roomId, noteId, content, updateLogs, html) },
                success,
                error
            )
        }
    }

    override fun getDownloadRoomNoteUrl(
        roomId: Long,
        noteId: Long,
        saveToFiles: Boolean,
        success: (response: KmeRoomNoteDownloadUrlResponse) -> Unit,
        error: (ex: KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // Only the url response is returned here. Saving a note file is done separately by
            // downloadRoomNote.
            safeApiCall({ notesApiService.getDownloadRoomNoteUrl(roomId, noteId, saveToFiles) }, success, error)
        }
    }

    /**
     * Has no result to report: a failure is only logged.
     */
    override fun subscribeToNoteChanges(
        roomId: Long,
        companyId: Long,
        noteId: Long,
        isSubscribeToNote: Boolean
    ) {
        uiScope.launch {
            // The empty success lambda discards the response.
            safeApiCall(
                { notesApiService.subscribeToNoteChanges(roomId, companyId, noteId, isSubscribeToNote) },
                {},
                { logger.e(TAG, "subscribeToNoteChanges $noteId failed: ${it.message}") }
            )
        }
    }

    /**
     * Has no result to report: a failure is only logged.
     */
    override fun broadcastNote(roomId: Long, companyId: Long, noteId: Long, name: String) {
        uiScope.launch {
            // As with subscribeToNoteChanges, a success gives no signal, and a failure reaches
            // only the logger.
            safeApiCall(
                { notesApiService.broadcastNote(roomId, companyId, noteId, name) },
                {},
                { logger.e(TAG, "broadcastNote $noteId failed: ${it.message}") }
            )
        }
    }

    /**
     * Saves the file at [url] as [name] in [NOTES_DIR], replacing an earlier download of the same
     * name. The extension comes from the url's file name, or is pdf when it has none.
     */
    override fun downloadRoomNote(
        name: String,
        url: String,
        success: (filePath: String) -> Unit,
        error: (ex: Exception) -> Unit
    ) {
        uiScope.launch {
            // The try covers the whole IO block, so any exception thrown inside withContext is
            // caught below, whether it comes from the directory, the network or the copy.
            val result = try {
                // Blocking network and file work runs on the IO dispatcher. The path is returned
                // to the main coroutine afterwards.
                withContext(Dispatchers.IO) {
                    // mkdirs creates the notes directory when it is missing, and its result is not
                    // checked. If the directory still does not exist, outputStream throws and the
                    // error callback gets the exception.
                    val file = File(File(context.filesDir, NOTES_DIR).apply { mkdirs() }, fileName(name, url))
                    // The nested use calls close the response body, the input stream and the file
                    // stream, whether the copy ends normally or throws.
                    fileLoaderApiService.downloadFile(url).use { body ->
                        body.byteStream().use { input ->
                            file.outputStream().use { output -> input.copyTo(output) }
                        }
                    }
                    file.absolutePath
                }
            } catch (e: Exception) {
                logger.e(TAG, "downloadRoomNote $url failed: ${e.message}")
                error(e)
                // Returning here keeps success from running after error has been called.
                return@launch
            }
            // Only reached when the download and the copy finished without throwing, so the path
            // names a written file.
            success(result)
        }
    }

    /**
     * Example: the name "Q1: plan" with a url ending "/a/notes.PDF?t=1" gives "Q1_ plan.PDF". The
     * colon becomes "_", the query is cut at '?', the last path part is "notes.PDF", and its
     * extension "PDF" is all letters.
     */
    private fun fileName(name: String, url: String): String {
        // Each character matched by UNSAFE_FILE_NAME_CHARS becomes "_". A name that is then blank,
        // such as "   ", becomes "note".
        val baseName = name.replace(UNSAFE_FILE_NAME_CHARS, "_").ifBlank { DEFAULT_NOTE_NAME }
        // With no dot in the last path part, substringAfterLast gives "", so a url ending
        // "/download?id=3" gets "pdf". An extension holding any character that is not a letter or
        // digit also falls back to "pdf".
        val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
            .takeIf { it.isNotEmpty() && it.all(Char::isLetterOrDigit) }
            ?: DEFAULT_EXTENSION
        // The comparison ignores case, so "report.PDF" with extension "pdf" stays as it is instead
        // of becoming "report.PDF.pdf".
        return if (baseName.endsWith(".$extension", ignoreCase = true)) baseName else "$baseName.$extension"
    }

    private companion object {
        const val TAG = "KmeNoteModuleImpl"
        const val NOTES_DIR = "notes"
        const val DEFAULT_NOTE_NAME = "note"
        const val DEFAULT_EXTENSION = "pdf"
        /**
         * Matches backslash, slash, colon, star, question mark, double quote, angle brackets, the
         * pipe and the control characters U+0000 to U+001F.
         */
        val UNSAFE_FILE_NAME_CHARS = Regex("[\\\\/:*?\"<>|\\u0000-\\u001f]")
    }
}
