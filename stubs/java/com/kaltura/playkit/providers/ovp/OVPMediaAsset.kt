// Stand-in for OVPMediaAsset of the player library's providers,
// which are not served here: the members the SDK sets only.
package com.kaltura.playkit.providers.ovp

class OVPMediaAsset {
    var entryId: String? = null
    var ks: String? = null
}
