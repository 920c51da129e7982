package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.TimeUtil
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.module.IKmeNoteModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNote
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent

/**
 * The shared notes of the room the user is in (the breakout room while in one): create a note,
 * broadcast one to the room and download one as a file. The note module answers on the main
 * thread.
 */
class RoomNoteViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
    private val timeUtil: TimeUtil
) : ViewModel() {

    companion object {
        private const val TAG = "RoomNoteViewModel"
    }

    private val noteModule: IKmeNoteModule
        get() = kmeSdk.roomController.noteModule

    private val roomId: Long
        get() = kmeSdk.roomController.roomModule.currentRoomId

    private val companyId: Long
        get() = kmeSdk.roomController.webRTCServer?.roomInfo?.companyId ?: 0L

    private val isLoading = MutableLiveData(false)
    val isLoadingLiveData: LiveData<Boolean>
        get() = isLoading

    private val noteCreated = LiveEvent<Unit>()
    val noteCreatedLiveData: LiveData<Unit>
        get() = noteCreated

    private val noteDownloaded = LiveEvent<String>()
    /**
     * Path of the note file just downloaded
     */
    val noteDownloadedLiveData: LiveData<String>
        get() = noteDownloaded

    private val noteError = LiveEvent<String?>()
    /**
     * The server's message when a note request failed; null when there is none for the user,
     * e.g. without network.
     */
    val noteErrorLiveData: LiveData<String?>
        get() = noteError

    private val notes = MutableLiveData<List<KmeRoomNote>>()
    /**
     * The room's notes as last loaded
     */
    val notesLiveData: LiveData<List<KmeRoomNote>>
        get() = notes

    private val note = LiveEvent<KmeRoomNote?>()
    /**
     * The note just loaded for editing
     */
    val noteLiveData: LiveData<KmeRoomNote?>
        get() = note

    fun getNotes() {
        isLoading.value = true
        noteModule.getRoomNotes(companyId, roomId, { response ->
            isLoading.value = false
            notes.value = response.data?.notes.orEmpty()
        }, ::onError)
    }

    fun getNote(noteId: Long) {
        isLoading.value = true
        noteModule.getRoomNote(roomId, noteId, { response ->
            isLoading.value = false
            note.value = response.data
        }, ::onError)
    }

    /**
     * Saves the note's text, with [html] its rendering; the list is not reloaded.
     */
    fun updateNoteContent(noteId: Long, content: String, html: String) {
        noteModule.updateRoomNoteContent(roomId, noteId.toString(), content, true, html, {}, ::onError)
    }

    fun renameNote(noteId: Long, name: String) {
        logger.logEvent(TAG, "renameNote $noteId")
        isLoading.value = true
        noteModule.renameRoomNote(roomId, companyId, noteId, name, { getNotes() }, ::onError)
    }

    fun deleteNote(noteId: Long) {
        logger.logEvent(TAG, "deleteNote $noteId")
        isLoading.value = true
        noteModule.deleteRoomNote(roomId, companyId, noteId, { getNotes() }, ::onError)
    }

    fun createNote() {
        logger.logEvent(TAG, "createNote")
        isLoading.value = true
        noteModule.createRoomNote(companyId, roomId, {
            isLoading.value = false
            noteCreated.value = Unit
        }, ::onError)
    }

    /**
     * Shows the note [noteId] named [name] to everyone in the room.
     */
    fun broadcastNote(noteId: Long, name: String) {
        logger.logEvent(TAG, "broadcastNote $noteId")
        noteModule.broadcastNote(roomId, companyId, noteId, name)
    }

    /**
     * Downloads the note [noteId] into a file named after [name].
     */
    fun downloadNote(noteId: Long, name: String) {
        logger.logEvent(TAG, "downloadNote $noteId")
        isLoading.value = true
        noteModule.getDownloadRoomNoteUrl(roomId, noteId, false, { response ->
            val url = response.data?.url
            if (url == null) {
                isLoading.value = false
                noteError.value = null
                return@getDownloadRoomNoteUrl
            }
            noteModule.downloadRoomNote(name, url, { filePath ->
                isLoading.value = false
                noteDownloaded.value = filePath
            }, { exception ->
                logger.logEvent(TAG, "downloadRoomNote failed: ${exception.message}")
                isLoading.value = false
                noteError.value = null
            })
        }, ::onError)
    }

    private fun onError(exception: KmeApiException) {
        logger.logEvent(TAG, "note request failed: ${exception.javaClass.simpleName} ${exception.message}")
        isLoading.value = false
        noteError.value = when (exception) {
            is KmeApiException.InternalApiException, is KmeApiException.HttpException -> exception.message
            else -> null
        }
    }
}
