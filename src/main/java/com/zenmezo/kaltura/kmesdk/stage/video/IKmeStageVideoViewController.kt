/*
 * Declares the contract between a stage video view and its controller. The controller exposes a
 * player view, loading and UI state flows for the view to collect, start/stop hooks tied to the
 * app lifecycle, and a player release call.
 */
package com.zenmezo.kaltura.kmesdk.stage.video

import android.view.View

import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

import kotlinx.coroutines.flow.MutableStateFlow

interface IKmeStageVideoViewController : IKmeStageViewController {

    val playerView: View?
    val loading : MutableStateFlow<Boolean>
    val uiState: MutableStateFlow<VideoUiState>

    fun onApplicationStart()
    fun onApplicationStop()
    fun releasePlayer()

    /**
     * Only type is a constructor property, so equals, hashCode and copy() ignore the playback
     * fields; those start null and are set after construction.
     */
    data class StageVideoPayload(
        val type: KmeContentType
    ) : IKmeStageViewController.StageViewControllerPayload(type) {
        var entryId: String? = null
        var isPlaying: Boolean? = null
        var time: Float? = null
        var dateModified: Long? = null
    }

    /**
     * Preview and audio Playing carry an optional thumbnail for the preview image, while video
     * Playing shows the player view instead.
     */
    sealed class VideoUiState {
        data class Preview(val thumbnail: String?=null) : VideoUiState()
        data class Playing(
            val isAudio: Boolean = false,
            val thumbnail: String? = null
        ) : VideoUiState()

        data object Initial : VideoUiState()
    }
}
