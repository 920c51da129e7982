/*
 * Declares a module that receives player state reports and forwards them to subscribed listeners.
 * actualState exposes a state, or null when none is available.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePlayerState

interface IKmePlayerStatesCollector : IKmeModule {

    fun subscribe(listener: KmePlayerStatesListener)
    fun unSubscribe(listener: KmePlayerStatesListener)

    fun report(state: KmePlayerState)
    val actualState: KmePlayerState?

    interface KmePlayerStatesListener {
        fun onPlayerStateChange(state: KmePlayerState)
    }
}
