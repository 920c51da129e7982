/*
 * Keeps at most one state per orientation, keyed by the enum's index, plus a lazily created shared
 * map.
 */
package com.zenmezo.kaltura.kmeapplication.data

import java.io.Serializable

open class ActivityStatesStore<S : ActivityState> : Serializable {

    enum class Type(val index: Int) {
        PORTRAIT(0),
        LANDSCAPE(1)
    }

    val states = hashMapOf<Int, S>()

    val globalBundle by lazy {
        mutableMapOf<String, Any?>()
    }

    /**
     * Replaces any state already stored for that orientation.
     */
    fun putState(state: S, type: Type) {
        states[type.index] = state
    }

    fun getState(type: Type): S? {
        return states[type.index]
    }
}
