// Stand-in for PKTracks of the player library, which is not
// served here: the member the SDK reads only.
package com.kaltura.playkit

/**
 * The tracks of the loaded media; videoTracks holds the ids of its video tracks and is empty for
 * audio-only media.
 */
class PKTracks(val videoTracks: List<String>)
