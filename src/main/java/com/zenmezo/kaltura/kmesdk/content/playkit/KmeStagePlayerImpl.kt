/*
 * Plays stage media through a Kaltura OVP player behind IKmePlayer, either from a direct URL or
 * from a Kaltura entry id. Construction initializes the OVP SDK from the room's Kaltura
 * integration. initPlayerIfNeed must run before anything plays, because every call here skips its
 * work while kalturaPlayer is null. loadMedia stores a Config and, for entry ids, first fetches a
 * playback ks. loadKalturaMedia then registers listeners that forward player events to the states
 * collector and hands the entry to onEntryReady. release reports ENDED, drops the listener groups
 * and destroys the player, so a later initPlayerIfNeed builds a new one.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKMediaFormat
import com.kaltura.playkit.PKMediaSource
import com.kaltura.playkit.PKRequestParams
import com.kaltura.playkit.Player
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.player.PKHttpClientManager
import com.kaltura.playkit.providers.ovp.OVPMediaAsset
import com.kaltura.tvplayer.KalturaOvpPlayer
import com.kaltura.tvplayer.KalturaPlayer
import com.kaltura.tvplayer.OVPMediaOptions
import com.kaltura.tvplayer.PlayerInitOptions
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePlayerState

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.inject

class KmeStagePlayerImpl(private val context: Context) : IKmePlayer {

    private val prefs: IKmePreferences by inject()
    private val roomController: IKmeRoomController by scopedInject()
    private val playerEventsCollector: IKmePlayerStatesCollector by scopedInject()
    private val mediaContentViewModel: KmeMediaContentViewModel by scopedInject()

    private var kalturaPlayer: KalturaPlayer? = null
    private var pkMediaEntry: PKMediaEntry? = null
    private var kalturaErrorListener: OnLoadKalturaErrorListener? = null
    /**
     * Receives the loaded entry, or null when either the ks fetch or the OVP load fails.
     */
    private var onEntryReady: ((PKMediaEntry?) -> Unit)? = null
    private var canPlay: Boolean = false
    private var config: Config? = null
    private var isMuted = false
    /**
     * Holds the group ids passed to addListener, with repeats, because listenStates adds this
     * seven times on every load; removeAllListeners walks this list.
     */
    private val listeners = mutableListOf<Any>()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    init {
        // Runs at construction, so the room info on roomController must already be present;
        // otherwise the partner id falls back to 0 and the server URL to a blank value.
        KalturaOvpPlayer.initialize(context, getKalturaPartnerId(), getKalturaServerUrl())
        PKHttpClientManager.setHttpProvider("okhttp")
    }

    /**
     * Returns true only when this call created the player, and false when one already exists.
     */
    override fun initPlayerIfNeed(): Boolean {
        if (kalturaPlayer != null) return false
        val playerInitOptions = PlayerInitOptions(getKalturaPartnerId()).apply {
            autoplay = false
            useTextureView = true
            vrPlayerEnabled = false
            // Every content request gets a Cookie header read from prefs at request time, so a
            // changed COOKIE value applies to later requests.
            contentRequestAdapter = object : PKRequestParams.Adapter {
                override fun adapt(requestParams: PKRequestParams): PKRequestParams {
                    requestParams.headers.put("Cookie", getCookie())
                    return requestParams
                }

                override fun getApplicationName(): String {
                    return context.getString(R.string.app_name)
                }

                override fun updateParams(player: Player?) {

                }
            }
        }

        // The view fills whatever container it is attached to via playerView.
        kalturaPlayer = KalturaOvpPlayer.create(context, playerInitOptions).apply {
            setPlayerView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        return true
    }

    override fun loadMedia(config: Config, onEntryReady: ((PKMediaEntry?) -> Unit)?) {
        // Pause is queued on the main dispatcher rather than run inline, so it may execute after
        // the new config is stored.
        uiScope.launch { pause() }

        this.config = config
        this.onEntryReady = onEntryReady
        canPlay = false
        // For an entry id the ks is fetched first and written into the stored config before
        // loading; on failure only onEntryReady(null) runs and nothing is loaded.
        if (config.entryId != null) {
            mediaContentViewModel.getPlaybackKs(config.entryId, { ks ->
                this.config!!.ks = ks
                loadKalturaMedia()
            }, {
                onEntryReady?.invoke(null)
            })
        } else {
            loadKalturaMedia()
        }
    }

    /**
     * Null until initPlayerIfNeed has created the player.
     */
    override val playerView: View? get() {
        // Detach the view from any previous container before handing it out
        return kalturaPlayer?.playerView?.also {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
        }
    }

    private fun loadKalturaMedia() {
        // Clearing this group before listenStates stops repeated loads from stacking duplicate
        // handlers on the player.
        kalturaPlayer?.removeListeners(this)
        listenStates()
        // Null or empty entry id takes the direct-URL path: a local entry is built from src, and
        // onEntryReady fires before setMedia.
        if (config?.entryId.isNullOrEmpty()) {
            kalturaPlayer?.startPosition = 0

            pkMediaEntry = createMediaEntry()
            onEntryReady?.invoke(pkMediaEntry)
            kalturaPlayer?.setMedia(pkMediaEntry)
        } else {
            val mediaOptions = buildOvpMediaOptions()
            // The loader's result is moved onto the main dispatcher; on error both the error
            // listener and onEntryReady(null) are called.
            kalturaPlayer?.loadMedia(mediaOptions) { _, entry, loadError ->
                uiScope.launch(Dispatchers.Main) {
                    if (loadError != null) {
                        kalturaErrorListener?.onLoadKalturaMediaError(loadError)
                        onEntryReady?.invoke(null)
                    } else {
                        pkMediaEntry = entry
                        onEntryReady?.invoke(pkMediaEntry)
                    }
                }
            }
        }
    }

    private fun createMediaEntry(): PKMediaEntry {
        return PKMediaEntry().apply {
            // The fallback applies only to null, so Config(entryId = "") keeps an empty id.
            id = config?.entryId ?: "shared_media_content_id"
            mediaType = PKMediaEntry.MediaEntryType.Vod
            sources = createMediaSources()
            setIsVRMediaType(false)
        }
    }

    /**
     * Null when src is null, leaving the entry with no sources.
     */
    private fun createMediaSources(): List<PKMediaSource>? {
        return config?.src?.let { src ->
            listOf(PKMediaSource().apply {
                id = "shared_media_source_id"
                url = src
                // The format is inferred from the URL itself.
                mediaFormat = PKMediaFormat.valueOfUrl(src)
            })
        }
    }

    private fun buildOvpMediaOptions(): OVPMediaOptions {
        return OVPMediaOptions(OVPMediaAsset().apply {
            entryId = config?.entryId
            ks = config?.ks
        }).apply {
            startPosition = 0
        }
    }

    private fun listenStates() {
        // Reapplies the configured mute once metadata has loaded, because volume set earlier may
        // not stick to a new media.
        addListener(this, PlayerEvent.loadedMetadata) {
            config?.muted?.let { muted -> mute(muted) }
        }

        // Each player event maps to exactly one KmePlayerState report.
        addListener(this, PlayerEvent.play) {
            playerEventsCollector.report(KmePlayerState.PLAY)
        }
        addListener(this, PlayerEvent.playing) {
            playerEventsCollector.report(KmePlayerState.PLAYING)
        }
        addListener(this, PlayerEvent.pause) {
            playerEventsCollector.report(KmePlayerState.PAUSE)
        }
        addListener(this, PlayerEvent.ended) {
            playerEventsCollector.report(KmePlayerState.ENDED)
        }
        addListener(this, PlayerEvent.stopped) {
            playerEventsCollector.report(KmePlayerState.STOP)
        }
        addListener(this, PlayerEvent.seeked) {
            playerEventsCollector.report(KmePlayerState.SEEK_TO)
        }
    }

    /**
     * Milliseconds to whole seconds, truncating: 12999 ms reads as 12. Reads 0 without a player.
     */
    override val currentPosition: Long get() = (kalturaPlayer?.currentPosition ?: 0) / 1000

    override val duration: Long get() = (kalturaPlayer?.duration ?: 0) / 1000

    override fun play() {
        // Without a player isPlaying is null, so the check fails and nothing happens.
        if (kalturaPlayer?.isPlaying == false) {
            kalturaPlayer?.play()
        }
    }

    override fun replay() {
        kalturaPlayer?.replay()
    }

    override fun pause() {
        kalturaPlayer?.pause()
    }

    override fun stop() {
        kalturaPlayer?.stop()
    }

    override fun mute(isMute: Boolean) {
        uiScope.launch {
            isMuted = if (config?.muted == true) {
                true
            } else {
                isMute
            }
            // Volume is only ever silent (0f) or full (1f).
            if (isMute) {
                kalturaPlayer?.volume = 0f
            } else {
                kalturaPlayer?.volume = 1f
            }
        }
    }

    override fun seekTo(seekTo: Long) {
        // Whole seconds to milliseconds: 5 becomes 5000.
        kalturaPlayer?.seekTo(TimeUnit.SECONDS.toMillis(seekTo))
    }

    override fun seekTo(seekTo: Float) {
        // Fractional seconds: 2.5f becomes 2500 ms, with any sub-millisecond part truncated.
        kalturaPlayer?.seekTo((seekTo * 1000).toLong())
    }

    override val isPlaying: Boolean get() = kalturaPlayer?.isPlaying ?: false

    /**
     * Counts as ended when no player exists.
     */
    override val isEnded: Boolean get() = kalturaPlayer?.isEnded() ?: true

    override fun <E : PKEvent> addListener(groupId: Any, type: Class<E>, listener: PKEvent.Listener<E>) {
        // The group is recorded even without a player, so removeAllListeners still visits it.
        listeners.add(groupId)
        kalturaPlayer?.addListener(groupId, type, listener)
    }

    override fun addListener(groupId: Any, type: Enum<*>, listener: PKEvent.Listener<*>) {
        listeners.add(groupId)
        kalturaPlayer?.addListener(groupId, type, listener)
    }

    override fun removeAllListeners() {
        listeners.forEach {
            kalturaPlayer?.removeListeners(it)
        }
        listeners.clear()
    }

    override fun release() {
        // ENDED is reported before teardown so the collector sees a final state.
        playerEventsCollector.report(KmePlayerState.ENDED)
        removeAllListeners()
        kalturaPlayer?.destroy()
        kalturaPlayer = null
    }

    private fun getCookie(): String = prefs.getString("COOKIE").toNonNull()

    /**
     * Any missing link in the chain yields partner id 0.
     */
    private fun getKalturaPartnerId(): Int =
            roomController.webRTCServer?.roomInfo?.integrations?.kaltura?.company?.id?.toInt() ?: 0

    private fun getKalturaServerUrl(): String =
            roomController.webRTCServer?.roomInfo?.integrations?.kaltura?.company?.serviceUrl
                    ?: ""

    /**
     * entryId selects the OVP path, and src is used only without one. ks is filled by loadMedia,
     * and muted is reapplied on loadedMetadata.
     */
    class Config(var entryId: String? = null, var ks: String? = null) {
        var src: String? = null
        var muted: Boolean? = null
    }
}
