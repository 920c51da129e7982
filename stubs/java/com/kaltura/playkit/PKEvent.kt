// Stand-in for PKEvent of the player library, which is not
// served here: the members the SDK calls only.
package com.kaltura.playkit

/**
 * An event the player sends to its listeners.
 */
interface PKEvent {

    /**
     * The kind of event, which listeners registered for an enum key are matched against.
     */
    fun eventType(): Enum<*>

    fun interface Listener<E : PKEvent> {
        fun onEvent(event: E)
    }
}
