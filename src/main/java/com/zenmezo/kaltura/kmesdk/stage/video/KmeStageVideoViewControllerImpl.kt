/*
 * Keeps a stage video player in step with room payloads through IKmePlayer. init stores the
 * payload, registers player listeners, shifts the start time when the video is already playing,
 * then loads the entry. onEntryReady records the loaded entry and publishes a Preview state.
 * update diffs each new payload against the stored one and turns changed fields into seek,
 * play/pause or reload calls. The stored payload, pkEntry and isAudio are shared between the
 * player listener callbacks and the uiScope coroutines.
 */
package com.zenmezo.kaltura.kmesdk.stage.video

import android.util.Log
import android.view.View
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.PlayerState
import com.zenmezo.kaltura.kmesdk.content.playkit.IKmePlayer
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeStagePlayerImpl.Config
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController.StageViewControllerPayload
import com.zenmezo.kaltura.kmesdk.stage.video.IKmeStageVideoViewController.StageVideoPayload
import com.zenmezo.kaltura.kmesdk.stage.video.IKmeStageVideoViewController.VideoUiState
import com.zenmezo.kaltura.kmesdk.util.extensions.getDifference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class KmeStageVideoViewControllerImpl : IKmeStageVideoViewController, KmeKoinComponent {

    companion object {
        const val TAG = "KmeStagePlayerController"
    }

    private val roomController by scopedInject<IKmeRoomController>()
    private var pkEntry: PKMediaEntry? = null
    private var isAudio: Boolean = false
    private var payload: StageVideoPayload? = null

    private val player by scopedInject<IKmePlayer>(KmeKoinScope.HELPERS)

    override val uiState = MutableStateFlow<VideoUiState>(VideoUiState.Initial)

    override val loading = MutableStateFlow(false)

    override fun close() {
    }

    override fun <T : StageViewControllerPayload> init(payload: T) {
        // The cast throws ClassCastException for any other payload type and smart-casts payload
        // for the rest of the method.
        payload as StageVideoPayload
        this@KmeStageVideoViewControllerImpl.payload = payload
        player.initPlayerIfNeed()

        subscribeToPlayerEvents()

        // While playing, shift the start position by the time passed since the last modification
        val result = if (payload.isPlaying == true) {
            val now = roomController.webRTCServer?.serverTime ?: 0L
            // dateModified is divided by 1000 before subtracting, e.g. serverTime 1000 and
            // dateModified 990000 give 1000 - 990 = 10, so a stored time of 5 becomes 15.
            val modified = (payload.dateModified ?: 0) / 1000
            val withOffset = now - modified
            withOffset.toFloat()
        } else {
            0f
        }

        // The payload object itself is changed, so the loadedMetadata listener and the next update
        // diff both see the shifted time.
        payload.time = (payload.time ?: 0f) + result

        // uiScope and onEntryReady are initialized during construction, so they are ready here
        // even though they are declared further down.
        player.loadMedia(Config(payload.entryId), onEntryReady)
    }

    override fun <T : StageViewControllerPayload> update(payload: T) {
        payload as StageVideoPayload
        val oldPayload = this.payload
        if (oldPayload != null) {
            // Each pair is read as (property name, new value); a null result means no field is
            // applied.
            val update = oldPayload.getDifference(payload)
            update?.forEach {
                when (it.first) {
                    StageVideoPayload::time.name -> {
                        uiScope.launch {
                            val time = it.second as Float
                            // A target that truncates to the full duration restarts from zero and
                            // plays whatever isPlaying says, e.g. 120.7 becomes 120, which matches
                            // a 120 duration.
                            if (time.toLong() == player.duration) {
                                player.seekTo(0L)
                                player.play()
                                return@launch
                            }
                            player.seekTo(time)
                            if (payload.isPlaying == true) {
                                player.play()
                            }
                        }
                    }
                    StageVideoPayload::isPlaying.name -> {
                        uiScope.launch {
                            val isPlaying = it.second as Boolean

                            when (isPlaying) {
                                true -> player.play()
                                else -> player.pause()
                            }
                        }
                    }
                    StageVideoPayload::entryId.name -> {
                        // loading stays true until a stateChanged event reports a state other than
                        // LOADING.
                        loading.update { true }
                        player.loadMedia(Config(payload.entryId), onEntryReady)
                    }
                }
            }
        }
        // Stored after the diff so the next update compares against this payload; without a prior
        // init, nothing is applied but the payload is still kept.
        this.payload = payload
    }

    override val playerView: View?
        get() = player.playerView

    override fun releasePlayer() {
        // With pkEntry cleared, later Playing states carry no thumbnail.
        pkEntry = null
        player.release()
    }

    private fun subscribeToPlayerEvents() {
        player.addListener(this, PlayerEvent.tracksAvailable) {
            Log.d(TAG, "PlayerEvent.tracksAvailable")
            // Media with no video tracks is flagged as audio for the Playing state.
            isAudio = it.tracksInfo.videoTracks.isEmpty()
        }

        player.addListener(this, PlayerEvent.stateChanged) { event ->
            Log.d(TAG, "PlayerEvent.stateChanged to ${event.newState}")
            loading.update { event.newState == PlayerState.LOADING }
        }

        player.addListener(this, PlayerEvent.loadedMetadata) {
            uiScope.launch {
                Log.d(TAG, "PlayerEvent.loadedMetadata")
                val isPlaying = payload?.isPlaying == true

                if (isPlaying) {
                    val now = System.currentTimeMillis()
                    val lastServerResponse = roomController.webRTCServer?.serverResponseTime ?: 0

                    val diffMs = now - lastServerResponse
                    // diffMs / 1000 is Long division, so only whole seconds are added, e.g. time
                    // 30.5 and 2500 ms give 32.5.
                    val seek = (payload?.time ?: 0f) + diffMs / 1000
                    if (seek > player.duration) {
                        Log.d(TAG, "Expected seekTo is bigger then video duration")
                        // play followed by pause leaves the player paused at the start instead of
                        // seeking past the end.
                        player.seekTo(0L)
                        player.play()
                        player.pause()
                    } else {
                        Log.d(TAG, "Seek to $seek")
                        player.seekTo(seek)
                        player.play()
                    }
                } else {
                    val time = payload?.time ?: 0f
                    // At a time of zero the player is left as loaded.
                    if (time > 0f) {
                        Log.d(TAG, "Player is on pause")
                        player.seekTo(time)
                        player.play()
                        player.pause()
                    }
                }
            }
        }

        player.addListener(this, PlayerEvent.canPlay) {
            Log.d(TAG, "PlayerEvent.canPlay")
        }

        player.addListener(this, PlayerEvent.play) {
            Log.d(TAG, "PlayerEvent.play")
            updateVideoState()
        }

        player.addListener(this, PlayerEvent.pause) {
            Log.d(TAG, "PlayerEvent.pause")
            updateVideoState()
        }

        player.addListener(this, PlayerEvent.seeking) {
            Log.d(TAG, "PlayerEvent.seeking to ${it.targetPosition}")
            updateVideoState()
        }

        player.addListener(this, PlayerEvent.seeked) {
            Log.d(TAG, "PlayerEvent.seeked")
            updateVideoState()
        }

        player.addListener(this, PlayerEvent.ended) {
            Log.d(TAG, "PlayerEvent.ended")
            // The state update runs before the rewind, so subsequent seek events publish it again.
            updateVideoState()

            uiScope.launch {
                // After the end the video is rewound and left paused at zero.
                player.seekTo(0L)
                player.play()
                player.pause()
            }
        }
    }

    private fun updateVideoState() {
        // Every play, pause and seek event publishes Playing, whatever the player's actual state;
        // the thumbnail comes from the entry metadata.
        uiState.update { VideoUiState.Playing(isAudio, pkEntry?.metadata?.get("thumbnailUrl")) }
    }

    override fun onApplicationStart() {
        // Unmuted in the foreground and muted by onApplicationStop.
        player.mute(false)
    }

    override fun onApplicationStop() {
        player.mute(true)
    }

    /**
     * Coroutines here run player calls on the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    private val onEntryReady = { pk: PKMediaEntry? ->
        if (pk != null) {
            pkEntry = pk
            uiState.update { VideoUiState.Preview(pk.metadata?.get("thumbnailUrl")) }
        }
    }
}
