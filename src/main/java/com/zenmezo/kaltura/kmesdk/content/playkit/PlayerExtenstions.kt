/*
 * Extension helpers: an ended check for KalturaPlayer and a mapping from YouTube player states to
 * PlayKit generic events.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import com.kaltura.playkit.PlayerEvent
import com.kaltura.tvplayer.KalturaPlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

/**
 * With position 10000 and duration 10000 this returns true; with both at 0 it also returns true.
 */
fun KalturaPlayer.isEnded() = currentPosition >= duration

/**
 * UNSTARTED and VIDEO_CUED both map to CAN_PLAY; any other state, such as buffering, yields null,
 * which callers must skip.
 */
fun PlayerConstants.PlayerState.asKalturaEvent(): PlayerEvent? = when (this) {
    PlayerConstants.PlayerState.UNSTARTED -> PlayerEvent.Generic(PlayerEvent.Type.CAN_PLAY)
    PlayerConstants.PlayerState.ENDED -> PlayerEvent.Generic(PlayerEvent.Type.ENDED)
    PlayerConstants.PlayerState.PLAYING -> PlayerEvent.Generic(PlayerEvent.Type.PLAYING)
    PlayerConstants.PlayerState.PAUSED -> PlayerEvent.Generic(PlayerEvent.Type.PAUSE)
    PlayerConstants.PlayerState.VIDEO_CUED -> PlayerEvent.Generic(PlayerEvent.Type.CAN_PLAY)
    else -> null
}
