// Stand-in for the Player interface of the player library,
// which is not served here: only the type the SDK names.
package com.kaltura.playkit

interface Player
