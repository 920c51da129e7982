// Stand-in for PlayerEvent of the player library, which is
// not served here: the events and listener keys the SDK uses only.
package com.kaltura.playkit

/**
 * Events carrying data are listened for by class (stateChanged, tracksAvailable, seeking); the
 * others by their Type.
 */
open class PlayerEvent(val type: Type) : PKEvent {

    override fun eventType(): Enum<*> = type

    class Generic(type: Type) : PlayerEvent(type)

    class StateChanged(val newState: PlayerState, val oldState: PlayerState) : PlayerEvent(Type.STATE_CHANGED)

    class TracksAvailable(val tracksInfo: PKTracks) : PlayerEvent(Type.TRACKS_AVAILABLE)

    /**
     * targetPosition is in milliseconds.
     */
    class Seeking(val targetPosition: Long) : PlayerEvent(Type.SEEKING)

    enum class Type {
        STATE_CHANGED, TRACKS_AVAILABLE, LOADED_METADATA, CAN_PLAY, PLAY, PLAYING, PAUSE, SEEKING,
        SEEKED, ENDED, STOPPED
    }

    companion object {
        @JvmField val stateChanged: Class<StateChanged> = StateChanged::class.java
        @JvmField val tracksAvailable: Class<TracksAvailable> = TracksAvailable::class.java
        @JvmField val seeking: Class<Seeking> = Seeking::class.java
        @JvmField val loadedMetadata: Type = Type.LOADED_METADATA
        @JvmField val canPlay: Type = Type.CAN_PLAY
        @JvmField val play: Type = Type.PLAY
        @JvmField val playing: Type = Type.PLAYING
        @JvmField val pause: Type = Type.PAUSE
        @JvmField val seeked: Type = Type.SEEKED
        @JvmField val ended: Type = Type.ENDED
        @JvmField val stopped: Type = Type.STOPPED
    }
}
