/*
 * Control events: these views emit only PLAY and PAUSE, and updateUI ignores SEEK_TO.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit.controls

enum class PlayerControlsEvent {
    PLAY,
    PAUSE,
    PLAYING,
    STOPPED,
    SEEK_TO,
}
