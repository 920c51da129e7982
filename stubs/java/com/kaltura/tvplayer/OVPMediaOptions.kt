// Stand-in for OVPMediaOptions of the player, which is not served
// here: the members the SDK uses only.
package com.kaltura.tvplayer

import com.kaltura.playkit.providers.ovp.OVPMediaAsset

/**
 * startPosition is in seconds.
 */
class OVPMediaOptions(val mediaAsset: OVPMediaAsset) {
    var startPosition: Long? = null
}
