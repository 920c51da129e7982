package com.zenmezo.kaltura.kmesdk.content.playkit

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKMediaFormat
import com.kaltura.playkit.PKMediaSource
import com.kaltura.playkit.providers.ovp.OVPMediaAsset
import com.kaltura.tvplayer.KalturaOvpPlayer
import com.kaltura.tvplayer.KalturaPlayer
import com.kaltura.tvplayer.OVPMediaOptions
import com.kaltura.tvplayer.PlayerInitOptions
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import java.util.concurrent.TimeUnit

/**
 * Plays shared media (a video or an audio clip) in a player of its own, whose picture fills this
 * view. An entry of the room's Kaltura server is loaded with its playback ks; other media from
 * its URL. Times are in seconds.
 */
class KmeMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKmeMediaPlaybackListener, KmeKoinComponent {

    private val roomController: IKmeRoomController by scopedInject()

    private var player: KalturaPlayer? = null

    /**
     * Makes the player, once, then loads the media.
     */
    override fun init(config: Config, onViewInit: ((KmeContentType, PKMediaEntry) -> Unit)?) {
        if (player == null) {
            val kaltura = roomController.webRTCServer?.roomInfo?.integrations?.kaltura?.company
            val partnerId = kaltura?.id?.toInt() ?: 0
            KalturaOvpPlayer.initialize(context, partnerId, kaltura?.serviceUrl ?: "")
            player = KalturaOvpPlayer.create(context, PlayerInitOptions(partnerId).apply {
                autoplay = false
                useTextureView = true
            }).also {
                it.setPlayerView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(it.playerView)
            }
        }
        refresh(config, onViewInit)
    }

    /**
     * Loads other media into the player; [onViewInit] gets the entry once it is ready.
     */
    override fun refresh(config: Config, onViewInit: ((KmeContentType, PKMediaEntry) -> Unit)?) {
        val player = player ?: return init(config, onViewInit)
        if (config.entryId.isNullOrEmpty()) {
            val entry = PKMediaEntry().apply {
                id = config.src
                mediaType = PKMediaEntry.MediaEntryType.Vod
                sources = config.src?.let { src ->
                    listOf(PKMediaSource().apply {
                        id = src
                        url = src
                        mediaFormat = PKMediaFormat.valueOfUrl(src)
                    })
                }
            }
            player.setMedia(entry)
            onViewInit?.invoke(config.contentType, entry)
        } else {
            val asset = OVPMediaAsset().apply {
                entryId = config.entryId
                ks = config.ks
            }
            player.loadMedia(OVPMediaOptions(asset)) { _, entry, _ ->
                entry?.let { onViewInit?.invoke(config.contentType, it) }
            }
        }
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun replay() {
        player?.replay()
    }

    override fun seekTo(seekTo: Long) {
        player?.seekTo(TimeUnit.SECONDS.toMillis(seekTo))
    }

    override fun mute(isMute: Boolean) {
        player?.volume = if (isMute) 0f else 1f
    }

    override val duration: Long get() = (player?.duration ?: 0) / 1000

    override val currentPosition: Long get() = (player?.currentPosition ?: 0) / 1000

    override val isPlaying: Boolean get() = player?.isPlaying ?: false

    /**
     * With no player, playback counts as ended.
     */
    override val isEnded: Boolean get() = player?.isEnded() ?: true

    override fun <Event : PKEvent> addListener(groupId: Any, type: Class<Event>, listener: PKEvent.Listener<Event>) {
        player?.addListener(groupId, type, listener)
    }

    override fun addListener(groupId: Any, type: Enum<*>, listener: PKEvent.Listener<*>) {
        player?.addListener(groupId, type, listener)
    }

    override fun removeListeners(groupId: Any) {
        player?.removeListeners(groupId)
    }

    /**
     * Drops the media, the listeners and the player.
     */
    fun release() {
        player?.destroy()
        player = null
        removeAllViews()
    }

    /**
     * What to play: an entry of the room's Kaltura server ([entryId] with its playback [ks]), or
     * the media at [src].
     */
    class Config(
        val contentType: KmeContentType,
        val entryId: String? = null,
        val ks: String? = null,
        val src: String? = null
    )
}
