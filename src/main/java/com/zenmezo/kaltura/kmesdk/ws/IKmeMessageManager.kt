package com.zenmezo.kaltura.kmesdk.ws

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent

/**
 * Interface of KME Message Manager
 *
 * A communication bridge between socket connector and app components.
 */
interface IKmeMessageManager {

    /**
     * Simulates a pause of the websocket
     */
    fun simulatePauseWs(simulatePause: Boolean)

    /**
     * Add a listener for a KME message event
     *
     * @param   event   A value of [KmeMessageEvent].
     *                  It specifies which KME message event the listener should subscribe to.
     * @param   filter  A value of [KmeMessageFilter]. It specifies which KME message types
     *                  the listener only cares about.
     * @param   priority    Priority of the listener.
     * @param   listener A [IKmeMessageListener] object, which will be the added listener.
     */
    fun addListener(
        event: KmeMessageEvent,
        listener: IKmeMessageListener,
        priority: KmeMessagePriority = KmeMessagePriority.APPLICATION,
        filter: KmeMessageFilter = KmeMessageFilter.MAIN
    )

    /**
     * Remove events from a listener
     *
     * @param   listener    An [IKmeMessageListener] object, which will be removed from the factory.
     * @param   events      A value list of [KmeMessageEvent].
     */
    fun remove(listener: IKmeMessageListener, vararg events: KmeMessageEvent)

    /**
     * Listen for multiple message events
     *
     * @param[events]  Events of type [KmeMessageEvent]
     * @param[filter]  Message filter [KmeMessageFilter]
     * @param[priority] Priority of the listener [KmeMessagePriority]
     */
    fun listen(
        listener: IKmeMessageListener,
        vararg events: KmeMessageEvent,
        priority: KmeMessagePriority = KmeMessagePriority.APPLICATION,
        filter: KmeMessageFilter = KmeMessageFilter.MAIN
    ): IKmeMessageListener

    /**
     * Add a listener for all KME message events
     *
     * @param   priority    Priority of the listener.
     * @param   filter  A value of [KmeMessageFilter].
     */
    fun addListener(
        listener: IKmeMessageListener,
        priority: KmeMessagePriority = KmeMessagePriority.APPLICATION,
        filter: KmeMessageFilter = KmeMessageFilter.MAIN
    )

    /**
     * Removes a listener from a factory to stop it from receiving KME messages.
     *
     * @param   listener A [IKmeMessageListener] object, which will be removed from the factory.
     *
     * @see IKmeMessageManager#addListener
     */
    fun removeListener(listener: IKmeMessageListener)

    /**
     * Remove listeners which are added via [KmeMessageFilter]
     */
    fun removeListeners(filter: KmeMessageFilter? = null)

    /**
     * Remove all listeners
     */
    fun removeListeners()
}
