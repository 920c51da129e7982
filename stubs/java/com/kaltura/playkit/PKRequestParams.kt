// Stand-in for PKRequestParams of the player library, which
// is not served here: the members the SDK uses only.
package com.kaltura.playkit

/**
 * A content request the player is about to make; an Adapter may change its headers.
 */
class PKRequestParams(val headers: MutableMap<String, String>) {

    interface Adapter {
        fun adapt(requestParams: PKRequestParams): PKRequestParams
        fun getApplicationName(): String
        fun updateParams(player: Player?)
    }
}
