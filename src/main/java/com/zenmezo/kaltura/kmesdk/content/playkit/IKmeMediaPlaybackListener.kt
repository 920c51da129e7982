/*
 * Declares the control surface for a media view: setup through init or refresh with a
 * KmeMediaView.Config, transport commands, read-only position and state, and PlayKit event
 * listeners registered under a group key. Listeners can then be removed together for that key.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaEntry
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

interface IKmeMediaPlaybackListener {

    /**
     * The optional onViewInit callback receives the detected content type together with the
     * PKMediaEntry.
     */
    fun init(config: KmeMediaView.Config, onViewInit: ((KmeContentType, PKMediaEntry) -> Unit)? = null)
    fun refresh(config: KmeMediaView.Config, onViewInit: ((KmeContentType, PKMediaEntry) -> Unit)? = null)

    fun play()
    fun pause()
    fun replay()
    fun seekTo(seekTo: Long)

    fun mute(isMute: Boolean)

    val duration: Long
    val currentPosition: Long
    val isPlaying: Boolean
    val isEnded: Boolean

    fun <Event : PKEvent> addListener(groupId: Any, type: Class<Event>, listener: PKEvent.Listener<Event>)
    fun addListener(groupId: Any, type: Enum<*>, listener: PKEvent.Listener<*>)
    fun removeListeners(groupId: Any)
}
