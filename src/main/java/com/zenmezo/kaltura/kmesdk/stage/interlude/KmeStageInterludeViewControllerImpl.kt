/*
 * Runs the stage interlude screen. It turns an interlude payload into state flows for the layout,
 * countdown text, title, description, background media, mute and video readiness, and drives a
 * shared player when the background is a video. init prepares the player and registers its
 * listeners, then init and update both pass the payload to setPayload, which does its work on an
 * IO coroutine. When the player reports loaded metadata, a listener seeks so playback matches the
 * time passed since the payload's start time. close stops the countdown and, while publishing,
 * sends a disabled-live state for audio and camera.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude

import android.util.Log
import android.view.View
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PlayerEvent
import com.zenmezo.kaltura.kmesdk.content.playkit.IKmePlayer
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeMediaContentViewModel
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeStagePlayerImpl
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalPeerConnectionModule
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.stage.interlude.models.KmeInterludeLayout
import com.zenmezo.kaltura.kmesdk.stage.interlude.models.KmeInterludeType
import com.zenmezo.kaltura.kmesdk.util.Timer
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.util.extensions.toTimerInMinutes
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class KmeStageInterludeViewControllerImpl : IKmeStageInterludeViewController, KmeKoinComponent {

    /**
     * Every read and write holds the lock on this instance, because setPayload replaces the timer
     * from an IO coroutine while close may stop it at any time.
     */
    private var mTimer: Timer? = null
    /**
     * Last payload applied; the loadedMetadata and ended listeners read its start time and loop
     * flag.
     */
    var interludePayload: IKmeStageInterludeViewController.StageInterludePayload? = null

    private val player: IKmePlayer by scopedInject(KmeKoinScope.HELPERS)
    private val mediaContentViewModel: KmeMediaContentViewModel by scopedInject()
    private val roomController: IKmeRoomController by scopedInject()
    private val internalPeerConnectionModule: IKmeInternalPeerConnectionModule by scopedInject()

    override val interludeType: MutableStateFlow<KmeInterludeLayout?> =
        MutableStateFlow(null)
    /**
     * Formatted remaining time, cleared to null once the timer callback reports a negative value.
     */
    override val timer: MutableStateFlow<String?> =
        MutableStateFlow(null)
    override val title: MutableStateFlow<String?> = MutableStateFlow(null)
    override val description: MutableStateFlow<String?> =
        MutableStateFlow(null)
    override val media: MutableStateFlow<IKmeStageInterludeViewController.MediaUIState> =
        MutableStateFlow(IKmeStageInterludeViewController.MediaUIState.Undefined)
    /**
     * Null marks a video configured as muted that the user has not toggled; false is an unmuted
     * video; toggleMute stores true or false.
     */
    override val mute: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    override val videoReady: MutableStateFlow<Boolean?> =
        MutableStateFlow(null)

    /**
     * Player calls made from listener callbacks are sent here so they run on the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * The player must exist and its listeners must be registered before the first payload loads
     * media, so setPayload comes last.
     */
    override fun <T : IKmeStageViewController.StageViewControllerPayload> init(payload: T) {
        player.initPlayerIfNeed()
        subscribeToPlayerEvents()
        // A payload of any other type makes this cast throw ClassCastException.
        setPayload(payload as IKmeStageInterludeViewController.StageInterludePayload)
    }

    override fun <T : IKmeStageViewController.StageViewControllerPayload> update(payload: T) {
        setPayload(payload as IKmeStageInterludeViewController.StageInterludePayload)
    }

    override fun close() {
        synchronized(this) {
            mTimer?.stop()
            mTimer = null
        }
        // Audio and camera are only switched while this client is publishing; otherwise nothing is
        // sent.
        if (roomController.peerConnectionModule.isPublishing()) {
            internalPeerConnectionModule.sendEnableAudio(KmeMediaDeviceState.DISABLED_LIVE)
            internalPeerConnectionModule.sendEnableCamera(KmeMediaDeviceState.DISABLED_LIVE)
        }
    }

    /**
     * Callers do not wait for the returned Job, so the flows and the player change some time after
     * init or update returns.
     */
    private fun setPayload(payload: IKmeStageInterludeViewController.StageInterludePayload): Job = CoroutineScope(Dispatchers.IO).launch {
        interludePayload = payload

        if (roomController.peerConnectionModule.isPublishing()) {
            internalPeerConnectionModule.sendEnableAudio(KmeMediaDeviceState.UNLIVE)
            internalPeerConnectionModule.sendEnableCamera(KmeMediaDeviceState.UNLIVE)
        }

        // A configuration or layoutId of null sets the layout to null.
        interludeType.update { payload.configuration?.layoutId }

        synchronized(this@KmeStageInterludeViewControllerImpl) {
            mTimer?.stop()
            mTimer = null

            if (payload.endTime != null) {
                val currentDate = Date(System.currentTimeMillis())
                val millisDiff = payload.endTime!!.time - currentDate.time
                // Integer division drops the fraction and the +1 rounds it up: an end time 90,500
                // ms away gives 90 + 1 = 91 seconds.
                val secondsDiff = millisDiff / 1000 + 1

                mTimer = Timer(seconds = secondsDiff) { ms ->
                    if (ms < 0) {
                        timer.update { null }
                    } else {
                        timer.update { ms.toTimerInMinutes() }
                    }
                }
            }
        }

        (payload.configuration ?: return@launch).let { config ->
            if (config.title?.show == true) {
                // A payload with no configuration returned before this point, so title,
                // description and media keep the previous payload's values.
                title.update { config.title!!.value.toNonNull() }
            } else {
                title.update { null }
            }

            if (config.description?.show == true) {
                description.update { config.description!!.value.toNonNull() }
            } else {
                description.update { null }
            }

            when(config.activeBackgroundType) {
                KmeInterludeType.IMAGE -> {
                    // Stop the player so the previous video doesn't keep playing behind the image
                    withContext(Dispatchers.Main) {
                        player.stop()
                    }

                    // With an image id, the ks is appended as a path segment, giving imageUrl +
                    // "/ks/" + ks; without one the raw URL is used, or an empty string if there is
                    // no background image.
                    val mediaUrl = if (config.backgroundImage?.imageId != null) {
                        config.backgroundImage!!.imageUrl + "/ks/" + payload.ks
                    } else {
                        config.backgroundImage?.imageUrl ?: ""
                    }

                    media.update { IKmeStageInterludeViewController.MediaUIState.Image(mediaUrl) }
                }
                KmeInterludeType.VIDEO -> {
                    // A null backgroundVideo leaves media and the player as they were, and a null
                    // thumbnail leaves the previous media state in place.
                    config.backgroundVideo?.let { video ->
                        config.backgroundVideo!!.thumbnail?.let {
                            media.update { _ -> IKmeStageInterludeViewController.MediaUIState.Video(it) }
                        }

                        // Stays false until the loadedMetadata listener sets it to true.
                        videoReady.update { false }

                        withContext(Dispatchers.Main) {
                            player.initPlayerIfNeed()
                        }

                        // A video id carrying the prefix is loaded as an entry by id with the
                        // prefix removed and no source URL, so "custom_123" gives entry id "123";
                        // any other video is loaded from videoUrl with a null entry id.
                        val isWebMedia = video.videoId?.contains(CUSTOM_VIDEO_PREFIX) ?: false

                        val entryId = if (isWebMedia) video.videoId?.removePrefix(CUSTOM_VIDEO_PREFIX) else null

                        val conf = KmeStagePlayerImpl.Config(entryId)

                        conf.src = if (isWebMedia) null else video.videoUrl
                        conf.muted = video.muted

                        // A muted video stores null rather than true, so onApplicationStart falls
                        // back to the configured muted flag.
                        mute.update { if (video.muted == true) null else false }

                        withContext(Dispatchers.Main) {
                            player.loadMedia(conf, onEntryReady)
                        }
                    }
                }
                null -> Unit
            }
        }
    }

    /**
     * Only the loadedMetadata and ended listeners change state; the rest only log.
     */
    private fun subscribeToPlayerEvents() {
        with(player) {
            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.tracksAvailable) {
                Log.d(TAG, "PlayerEvent.tracksAvailable")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.stateChanged) {
                Log.d(TAG, "PlayerEvent.stateChanged to ${it.newState}")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.loadedMetadata) {
                uiScope.launch {
                    Log.d(TAG, "PlayerEvent.loadedMetadata")

                    videoReady.update { true }

                    val duration = player.duration
                    // A missing start time counts from 0, so the elapsed time is measured from the
                    // epoch.
                    val startTime = interludePayload?.startTime?.time ?: 0L

                    val currentTime = Date(System.currentTimeMillis())

                    val diffInSec = (currentTime.time - startTime) / 1000

                    // Positions within the first few seconds start from the beginning
                    val expectedSeekInSec = diffInSec % duration
                    // Example with a 60-second video: started 130 s ago gives 130 % 60 = 10, so
                    // seek to 10; started 3 s ago gives 3, which is within 0..5, so seek to 0.
                    val seekToSec = if(expectedSeekInSec in 0..5) {
                        0L
                    } else {
                        expectedSeekInSec
                    }

                    // Past the end of the video, a looping background jumps to the wrapped
                    // position; otherwise it seeks to the end, then plays and pauses so the last
                    // frame stays on screen.
                    if (diffInSec > duration) {
                        Log.d(TAG, "Expected seekTo is bigger then video duration")
                        if (interludePayload?.configuration?.backgroundVideo?.loop == true) {
                            Log.d(TAG, "Seek to $seekToSec")
                            player.seekTo(seekToSec)
                            player.play()
                        } else {
                            Log.d(TAG, "Seek to the end")
                            player.seekTo(player.duration)
                            player.play()
                            player.pause()
                        }
                    } else {
                        Log.d(TAG, "Seek to $seekToSec")
                        player.seekTo(seekToSec)
                        player.play()
                    }
                }
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.canPlay) {
                Log.d(TAG, "PlayerEvent.canPlay")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.play) {
                Log.d(TAG, "PlayerEvent.play")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.pause) {
                Log.d(TAG, "PlayerEvent.pause")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.seeking) {
                Log.d(TAG, "PlayerEvent.seeking to ${it.targetPosition}")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.seeked) {
                Log.d(TAG, "PlayerEvent.seeked")
            }

            addListener(this@KmeStageInterludeViewControllerImpl, PlayerEvent.ended) {
                Log.d(TAG, "PlayerEvent.ended")
                // Looping is done by replaying on each end event, on the main thread.
                if (interludePayload?.configuration?.backgroundVideo?.loop == true) {
                    uiScope.launch { player.replay() }
                }
            }
        }
    }

    override fun toggleMute() {
        // A null state counts as unmuted, so the first toggle on a muted video (null) sets true
        // and keeps it muted.
        val muted = !(mute.value ?: false)

        player.mute(muted)
        mute.update { muted }
    }

    override fun getPlayerView(): View {
        // Throws NullPointerException if the player has no view yet.
        return player.playerView!!
    }

    /**
     * Puts back the sound state that onApplicationStop forced to muted.
     */
    override fun onApplicationStart() {
        // A null mute is a muted video's, which stays muted.
        player.mute(mute.value ?: (interludePayload?.configuration?.backgroundVideo?.muted == true))
    }

    override fun onApplicationStop() {
        player.mute(true)
    }

    override fun releasePlayer() {
        player.release()
    }

    /**
     * Callback passed to loadMedia that ignores the loaded entry.
     */
    private val onEntryReady = { _: PKMediaEntry? -> }

    companion object {
        const val TAG = "KmeInterludeViewModel"
        /**
         * Marks background video ids that are loaded as entries by id and not by URL.
         */
        private const val CUSTOM_VIDEO_PREFIX = "custom_"
    }
}
