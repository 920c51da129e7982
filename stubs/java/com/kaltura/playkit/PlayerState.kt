// Stand-in for PlayerState of the player library, which is
// not served here: the states the stand-in player goes through.
package com.kaltura.playkit

enum class PlayerState {
    IDLE, LOADING, READY
}
