/*
 * Contract for an interlude stage controller. It publishes video readiness, mute, media, title,
 * description, timer text and layout type as state flows. It also hands out a player view whose
 * lifecycle callers drive through onApplicationStart, onApplicationStop and releasePlayer.
 * Payloads carry a layout configuration, a start and end time, and a ks string.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude

import android.view.View
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.stage.interlude.models.KmeInterludeLayout
import com.zenmezo.kaltura.kmesdk.stage.interlude.models.KmeInterludeLayoutConfiguration
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow

interface IKmeStageInterludeViewController : IKmeStageViewController {

    val videoReady: MutableStateFlow<Boolean?>
    val mute: MutableStateFlow<Boolean?>
    val media: MutableStateFlow<MediaUIState>
    val title: MutableStateFlow<String?>
    val description: MutableStateFlow<String?>
    val timer: MutableStateFlow<String?>
    val interludeType: MutableStateFlow<KmeInterludeLayout?>

    fun getPlayerView(): View
    fun releasePlayer()
    fun onApplicationStart()
    fun onApplicationStop()
    /**
     * Mute state is read through the mute flow rather than returned from this call.
     */
    fun toggleMute()

    /**
     * As in the image payload, only type takes part in equals, hashCode and copy. The var fields
     * are left out.
     */
    data class StageInterludePayload(val type: KmeContentType) : IKmeStageViewController.StageViewControllerPayload(type) {
        var configuration: KmeInterludeLayoutConfiguration? = null
        var startTime: Date? = null
        var endTime: Date? = null
        var ks: String? = null
    }

    /**
     * Video holds a thumbnail URL, Image holds an image URL, and Undefined carries no data.
     */
    sealed class MediaUIState {
        data class Video(val thumbnailUrl: String) : MediaUIState()
        data class Image(val url: String) : MediaUIState()
        data object Undefined : MediaUIState()
    }
}
