// Stand-in for the player class the stage code imports, which is not served
// here: the members the SDK calls only. It decodes no media: it keeps the state a player has
// (media, position, playing, duration from the media entry, volume) and sends the listeners the
// events of each change. An OVP entry's duration is asked of the partner's server, as the player's
// media provider does.
package com.kaltura.tvplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kaltura.netkit.utils.ErrorElement
import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKTracks
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.PlayerState
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Listeners are called on the thread that caused the event, except ENDED, which comes on the main
 * thread when the position reaches the duration. Times are in milliseconds.
 */
open class KalturaPlayer protected constructor(
    context: Context,
    private val initOptions: PlayerInitOptions
) {

    val playerView: View = FrameLayout(context)

    /**
     * In seconds; where the next media starts.
     */
    var startPosition: Long? = null

    var volume: Float = 1f

    /**
     * The partner's server OVP entries are asked of; empty when there is none.
     */
    internal var serverUrl: String = ""

    private var mediaEntry: PKMediaEntry? = null
    private var state = PlayerState.IDLE
    private var playing = false
    private var positionMs = 0L
    private var playStartedAt = 0L

    private val listeners = mutableListOf<Registration>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val endRunnable = Runnable { onReachedEnd() }

    val duration: Long
        get() = mediaEntry?.duration ?: 0L

    val currentPosition: Long
        get() = synchronized(this) { position() }

    val isPlaying: Boolean
        get() = playing

    fun setPlayerView(width: Int, height: Int) {
        playerView.layoutParams = ViewGroup.LayoutParams(width, height)
    }

    /**
     * Loads an OVP entry. The stand-in has no media provider: the entry carries the asset's id
     * and no sources; an asset without an entry id fails.
     */
    fun loadMedia(
        mediaOptions: OVPMediaOptions,
        listener: (OVPMediaOptions?, PKMediaEntry?, ErrorElement?) -> Unit
    ) {
        val entryId = mediaOptions.mediaAsset.entryId
        if (entryId.isNullOrEmpty()) {
            listener(mediaOptions, null, ErrorElement("No entry id to load"))
            return
        }
        mediaOptions.startPosition?.let { startPosition = it }
        val entry = PKMediaEntry().apply {
            id = entryId
            mediaType = PKMediaEntry.MediaEntryType.Vod
        }
        if (serverUrl.isEmpty()) {
            setMedia(entry)
            listener(mediaOptions, entry, null)
            return
        }
        Thread {
            val error = try {
                entry.duration = fetchDurationSeconds(entryId, mediaOptions.mediaAsset.ks) * 1000
                null
            } catch (e: Exception) {
                ErrorElement(e.message ?: "The entry could not be loaded")
            }
            mainHandler.post {
                if (error == null) setMedia(entry)
                listener(mediaOptions, if (error == null) entry else null, error)
            }
        }.start()
    }

    /**
     * The entry's duration, from the partner server's entry service.
     */
    private fun fetchDurationSeconds(entryId: String, ks: String?): Long {
        val url = URL("$serverUrl/api_v3/service/baseentry/action/get?entryId=${URLEncoder.encode(entryId, "UTF-8")}" +
                "&ks=${URLEncoder.encode(ks.orEmpty(), "UTF-8")}")
        val connection = url.openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("Entry $entryId: HTTP ${connection.responseCode}")
            }
            val body = connection.inputStream.bufferedReader().readText()
            return Regex("\"duration\"\\s*:\\s*(\\d+)").find(body)?.groupValues?.get(1)?.toLong()
                ?: throw IllegalStateException("Entry $entryId has no duration")
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Prepares the entry: LOADING, its tracks, LOADED_METADATA, READY and CAN_PLAY, then plays
     * when autoplay is on.
     */
    fun setMedia(entry: PKMediaEntry?) {
        synchronized(this) {
            cancelEnd()
            mediaEntry = entry
            playing = false
            positionMs = clamp((startPosition ?: 0L) * 1000)
        }
        entry ?: return
        changeState(PlayerState.LOADING)
        val audioOnly = entry.sources?.isNotEmpty() == true &&
                entry.sources.orEmpty().all { it.mediaFormat?.isAudioOnly == true }
        val videoTracks = if (audioOnly) emptyList() else listOf("${entry.id}_video")
        send(PlayerEvent.TracksAvailable(PKTracks(videoTracks)))
        send(PlayerEvent.Generic(PlayerEvent.Type.LOADED_METADATA))
        changeState(PlayerState.READY)
        send(PlayerEvent.Generic(PlayerEvent.Type.CAN_PLAY))
        if (initOptions.autoplay) play()
    }

    fun play() {
        synchronized(this) {
            if (mediaEntry == null || playing) return
            // Playing from the end starts over
            if (duration > 0 && positionMs >= duration) positionMs = 0L
            playing = true
            playStartedAt = SystemClock.elapsedRealtime()
            scheduleEnd()
        }
        send(PlayerEvent.Generic(PlayerEvent.Type.PLAY))
        send(PlayerEvent.Generic(PlayerEvent.Type.PLAYING))
    }

    fun pause() {
        synchronized(this) {
            if (!playing) return
            positionMs = position()
            playing = false
            cancelEnd()
        }
        send(PlayerEvent.Generic(PlayerEvent.Type.PAUSE))
    }

    fun replay() {
        seekTo(0L)
        play()
    }

    fun seekTo(position: Long) {
        val target = synchronized(this) {
            if (mediaEntry == null) return
            clamp(position)
        }
        send(PlayerEvent.Seeking(target))
        synchronized(this) {
            positionMs = target
            playStartedAt = SystemClock.elapsedRealtime()
            if (playing) scheduleEnd()
        }
        send(PlayerEvent.Generic(PlayerEvent.Type.SEEKED))
    }

    fun stop() {
        synchronized(this) {
            if (mediaEntry == null) return
            cancelEnd()
            playing = false
            positionMs = 0L
        }
        send(PlayerEvent.Generic(PlayerEvent.Type.STOPPED))
        changeState(PlayerState.IDLE)
    }

    /**
     * Drops the media and every listener; the player is not used after this.
     */
    fun destroy() {
        synchronized(this) {
            cancelEnd()
            playing = false
            positionMs = 0L
            mediaEntry = null
            state = PlayerState.IDLE
            listeners.clear()
        }
    }

    fun <E : PKEvent> addListener(groupId: Any, type: Class<E>, listener: PKEvent.Listener<E>) {
        synchronized(this) { listeners.add(Registration(groupId, type, listener)) }
    }

    fun addListener(groupId: Any, type: Enum<*>, listener: PKEvent.Listener<*>) {
        synchronized(this) { listeners.add(Registration(groupId, type, listener)) }
    }

    fun removeListeners(groupId: Any) {
        synchronized(this) { listeners.removeAll { it.groupId == groupId } }
    }

    private fun changeState(newState: PlayerState) {
        val oldState = synchronized(this) { state.also { state = newState } }
        if (oldState != newState) send(PlayerEvent.StateChanged(newState, oldState))
    }

    @Suppress("UNCHECKED_CAST")
    private fun send(event: PlayerEvent) {
        val matching = synchronized(this) {
            listeners.filter { (it.key as? Class<*>)?.isInstance(event) ?: (it.key == event.type) }
        }
        matching.forEach { (it.listener as PKEvent.Listener<PKEvent>).onEvent(event) }
    }

    private fun position(): Long {
        val elapsed = if (playing) SystemClock.elapsedRealtime() - playStartedAt else 0L
        return clamp(positionMs + elapsed)
    }

    private fun clamp(position: Long): Long {
        val max = duration
        return if (max > 0) position.coerceIn(0L, max) else position.coerceAtLeast(0L)
    }

    /**
     * Only media with a known duration ends.
     */
    private fun scheduleEnd() {
        cancelEnd()
        if (duration > 0) mainHandler.postDelayed(endRunnable, (duration - positionMs).coerceAtLeast(0L))
    }

    private fun cancelEnd() {
        mainHandler.removeCallbacks(endRunnable)
    }

    private fun onReachedEnd() {
        synchronized(this) {
            if (!playing) return
            positionMs = duration
            playing = false
        }
        send(PlayerEvent.Generic(PlayerEvent.Type.ENDED))
    }

    private class Registration(val groupId: Any, val key: Any, val listener: PKEvent.Listener<*>)
}
