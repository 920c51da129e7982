// Stand-in for the media-asset player the stage code imports, which is not served
// here: the members the SDK calls only.
package com.kaltura.tvplayer

import android.content.Context

class KalturaOvpPlayer private constructor(context: Context, initOptions: PlayerInitOptions) :
    KalturaPlayer(context, initOptions) {

    companion object {

        /**
         * The partner and server the OVP entries come from; the stand-in asks the server for each
         * entry's duration.
         */
        private var partnerId: Int = 0
        private var serverUrl: String = ""

        @JvmStatic
        fun initialize(context: Context, partnerId: Int, serverUrl: String) {
            this.partnerId = partnerId
            this.serverUrl = serverUrl
        }

        @JvmStatic
        fun create(context: Context, playerInitOptions: PlayerInitOptions): KalturaPlayer =
            KalturaOvpPlayer(context, playerInitOptions).apply { serverUrl = Companion.serverUrl }
    }
}
