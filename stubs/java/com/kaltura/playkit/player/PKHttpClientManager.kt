// Stand-in for PKHttpClientManager of the player library, which is not served here: the member the SDK calls only.
package com.kaltura.playkit.player

object PKHttpClientManager {

    /**
     * The stand-in player makes no HTTP requests; the name is only kept.
     */
    private var httpProvider: String? = null

    @JvmStatic
    fun setHttpProvider(provider: String) {
        httpProvider = provider
    }
}
