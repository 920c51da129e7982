/*
 * Abstracts a player that loads media from a KmeStagePlayerImpl.Config, exposes an optional view
 * and transport controls, and dispatches PlayKit events to registered listeners.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import android.view.View
import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaEntry
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent

interface IKmePlayer : KmeKoinComponent {

    val playerView: View?

    fun initPlayerIfNeed(): Boolean

    /**
     * onEntryReady may receive null, so callers must handle a missing entry.
     */
    fun loadMedia(config: KmeStagePlayerImpl.Config, onEntryReady: ((PKMediaEntry?) -> Unit)? = null)
    fun release()
    fun stop()

    fun play()
    fun pause()
    fun mute(isMute: Boolean)
    fun replay()
    fun seekTo(seekTo: Long)
    /**
     * A Float overload sits beside the Long one, so an unsuffixed literal picks the Long version.
     */
    fun seekTo(seekTo: Float)
    val duration: Long
    val currentPosition: Long
    val isPlaying: Boolean
    val isEnded: Boolean

    fun <Event : PKEvent> addListener(groupId: Any, type: Class<Event>, listener: PKEvent.Listener<Event>)
    fun addListener(groupId: Any, type: Enum<*>, listener: PKEvent.Listener<*>)
    /**
     * Removal is all-or-nothing here; the groupId given when adding does not scope removal.
     */
    fun removeAllListeners()
}
