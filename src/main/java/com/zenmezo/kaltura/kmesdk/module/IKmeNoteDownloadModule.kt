/*
 * Saves a note from a URL, reporting its file path or an exception.
 */
package com.zenmezo.kaltura.kmesdk.module

interface IKmeNoteDownloadModule : IKmeModule {

    fun downloadRoomNote(
        name: String,
        url: String,
        success: (filePath: String) -> Unit,
        error: (ex: Exception) -> Unit
    )
}
