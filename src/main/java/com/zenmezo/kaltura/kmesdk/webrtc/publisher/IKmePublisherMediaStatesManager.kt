/*
 * Defines a module contract for publisher media states: other modules register listeners with
 * subscribe, and mutePublisherMic takes a flag for the publisher mic.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.publisher

import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

interface IKmePublisherMediaStatesManager : IKmeModule{
    /**
     * Allow other modules subscribe to receive publisher media states changes
     *
     */
    fun subscribe(listener: IKmePublisherEvents)
    fun mutePublisherMic(mute: Boolean)
    interface IKmePublisherEvents {
        // All three device states arrive together in one callback.
        fun onPublisherMediaStateChanged(
            micState: KmeMediaDeviceState,
            camState: KmeMediaDeviceState,
            liveState: KmeMediaDeviceState
        )
    }
}
