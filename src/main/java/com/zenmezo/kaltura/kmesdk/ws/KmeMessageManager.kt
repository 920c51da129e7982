/*
 * Routes incoming socket messages to registered listeners, keyed by event type, with a null key
 * holding listeners for all events. Each registration becomes an Entry stored in a per-key
 * priority queue ordered by priority value. post merges the event's queue with the catch-all queue
 * and delivers on the main dispatcher, lowest priority value first. The breakout room id from the
 * internal data module decides whether non-main listeners see messages from other sockets.
 */
package com.zenmezo.kaltura.kmesdk.ws

import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import java.util.Collections
import java.util.PriorityQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @param internalDataModule [IKmeInternalDataModule]
 * @param logger [IKmeLogger]
 */
class KmeMessageManager internal constructor(
    private val internalDataModule: IKmeInternalDataModule,
    private val logger: IKmeLogger
): IKmeMessageManager {

    /**
     * The null key holds listeners registered without an event.
     */
    private val listeners = Collections.synchronizedMap(mutableMapOf<KmeMessageEvent?, PriorityQueue<Entry>>())
    private val uiScope = CoroutineScope(Dispatchers.Main)

    fun post(postFrom: KmeWebSocketType, event: KmeMessageEvent, message: KmeMessage<KmeMessage.Payload>){
        // Entries are copied into a fresh queue so that polling drains only this copy and the
        // registered queues keep their listeners. Registrations or removals after post returns
        // don't change this delivery.
        val priorityQueue = PriorityQueue<Entry>()
        listeners[event]?.let {
            priorityQueue.addAll(it)
        }
        listeners[null]?.let {
            priorityQueue.addAll(it)
        }
        uiScope.launch {
            // Entries come out lowest priority value first, so values 1 and 3 deliver to 1, then
            // 3. A listener registered both for this event and for all events is called twice.
            while (priorityQueue.iterator().hasNext()){
                priorityQueue.poll()?.let {
                    // While in a breakout room, only main listeners get messages that don't come from the breakout socket
                    if (internalDataModule.breakoutRoomId != 0L && it.filter != KmeMessageFilter.MAIN && postFrom != KmeWebSocketType.BREAKOUT){
                        return@let
                    }
                    it.listener.onMessageReceived(message)
                }
            }
        }
    }

    override fun addListener(listener: IKmeMessageListener, priority: KmeMessagePriority, filter: KmeMessageFilter) {
        addToMap(null, listener, priority,filter)
    }

    override fun addListener(event: KmeMessageEvent, listener: IKmeMessageListener, priority: KmeMessagePriority, filter: KmeMessageFilter) {
        addToMap(event, listener, priority,filter)
    }

    /**
     * Every event gets the same priority and filter. The listener is returned so the caller can
     * keep it for later removal.
     */
    override fun listen(listener: IKmeMessageListener, vararg events: KmeMessageEvent, priority: KmeMessagePriority, filter: KmeMessageFilter): IKmeMessageListener {
        events.forEach { addListener(it, listener, priority,filter) }
        return listener
    }

    override fun remove(listener: IKmeMessageListener, vararg events: KmeMessageEvent) {
        events.forEach {
            listeners[it]?.apply {
                // Drops all of this listener's entries for the event, whatever their priority or
                // filter.
                removeAll { entry -> entry.listener == listener }
            }
        }
    }

    override fun removeListener(listener: IKmeMessageListener) {
        // The catch-all queue under the null key is among the values, so it is covered too.
        listeners.values.forEach { queue ->
            queue?.apply {
                removeAll { entry -> entry.listener == listener }
            }
        }
    }

    override fun removeListeners() {
        logger.e("KMESocketMessage--->>", "removeListeners: ALL")
        listeners.values.forEach {
            it?.clear()
        }
        // Copies already taken by post still deliver, because they don't share these queues.
        listeners.clear()
    }

    override fun removeListeners(filter: KmeMessageFilter?) {
        logger.e("KMESocketMessage--->>", "removeListeners by filter: ${filter?.value}")
        filter ?: run {
            removeListeners()
            return
        }
        // A queue is dropped when its head entry, the one with the lowest priority value, has the
        // given filter. Entries behind the head aren't checked.
        listeners.values.removeAll { entry ->
            (entry.peek()?.filter == filter).apply {
               if (this) entry.clear()
            }
        }
    }

    override fun simulatePauseWs(simulatePause: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Equality compares listener, priority and filter, so the same listener with another priority
     * or filter counts as a separate registration. compareTo uses only the priority value, so
     * entries with equal values have no set order.
     */
    inner class Entry(val listener: IKmeMessageListener, val priority: KmeMessagePriority, val filter: KmeMessageFilter): Comparable<Entry> {

        override fun compareTo(other: Entry): Int {
            return priority.value.compareTo(other.priority.value)
        }

        override fun equals(other: Any?): Boolean {
            if (javaClass != other?.javaClass) return false

            other as Entry

            if (listener != other.listener) return false
            if (priority != other.priority) return false
            if (filter != other.filter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = listener.hashCode()
            result = 31 * result + priority.hashCode()
            return result
        }
    }

    /**
     * The first registration for a key creates its queue. Later ones skip an equal Entry, so
     * re-adding a listener with the same priority and filter changes nothing.
     */
    private fun addToMap(key: KmeMessageEvent?, listener: IKmeMessageListener, priority: KmeMessagePriority, filter: KmeMessageFilter) {
        listeners[key].let {
            if (it == null){
                val priorityQueue = PriorityQueue<Entry>()
                priorityQueue.offer(Entry(listener, priority, filter))
                listeners[key] = priorityQueue
                return@let
            }
            Entry(listener, priority, filter).let { entry ->
                if (!it.contains(entry)){
                    it.offer(entry)
                }
            }
        }
    }
}
