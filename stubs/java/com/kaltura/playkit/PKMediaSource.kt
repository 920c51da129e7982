// Stand-in for PKMediaSource of the player library, which is
// not served here: the members the SDK sets only.
package com.kaltura.playkit

class PKMediaSource {
    var id: String? = null
    var url: String? = null
    var mediaFormat: PKMediaFormat? = null
}
