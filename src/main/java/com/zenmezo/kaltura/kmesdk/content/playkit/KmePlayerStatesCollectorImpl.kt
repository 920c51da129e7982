/*
 * Stores the last reported player state and forwards each report to at most one subscriber.
 * Subscribing replaces any earlier listener and immediately replays actualState if it is set, so a
 * late subscriber still learns the current state.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePlayerState

class KmePlayerStatesCollectorImpl : KmeKoinComponent, IKmePlayerStatesCollector {

    /**
     * Only one listener is held; a second subscribe silently drops the first.
     */
    private var listener: IKmePlayerStatesCollector.KmePlayerStatesListener? = null

    override var actualState: KmePlayerState? = null
        private set

    override fun subscribe(listener: IKmePlayerStatesCollector.KmePlayerStatesListener) {
        this.listener = listener
        actualState?.let { listener.onPlayerStateChange(it) }
    }

    override fun unSubscribe(listener: IKmePlayerStatesCollector.KmePlayerStatesListener) {
        // Clearing happens only for the current listener, so a stale one unsubscribing cannot
        // detach a newer subscriber.
        if (this.listener == listener) {
            this.listener = null
        }
    }

    override fun report(state: KmePlayerState) {
        // The state is stored before notifying, so it is kept even with no subscriber and replayed
        // on the next subscribe.
        actualState = state
        listener?.onPlayerStateChange(state)
    }
}
