// Stand-in for PlayerInitOptions of the player, which is not served
// here: the members the SDK sets only.
package com.kaltura.tvplayer

import com.kaltura.playkit.PKRequestParams

class PlayerInitOptions(val partnerId: Int) {
    var autoplay: Boolean = true
    var useTextureView: Boolean = false
    var vrPlayerEnabled: Boolean = true
    var contentRequestAdapter: PKRequestParams.Adapter? = null
}
